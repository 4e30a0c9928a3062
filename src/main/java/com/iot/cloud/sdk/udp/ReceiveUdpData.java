/*
 * Parses a discovery reply in place. The key comes from bytes 1–4, XorCipher.encrypt transforms
 * byte 5 onward of the caller's array, and the trailing two bytes are checked against
 * PacketChecksum of the rest. Fields are then read in the same layout DiscoverPacket writes. If
 * the checksum fails, every field keeps its default, so isOrderOk is false.
 */
package com.iot.cloud.sdk.udp;

import android.util.Log;

import com.iot.cloud.sdk.util.ByteUtils;
import com.iot.cloud.sdk.util.XorCipher;
import com.iot.cloud.sdk.udp.engine.PacketChecksum;
import com.iot.cloud.sdk.udp.engine.codec.AsciiDecoder;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveUdpData {
    private String iotToken;
    private String deviceMac;
    private int productId;
    private int order;
    private String iotId;
    private int status;

    public ReceiveUdpData(byte[] data) {
        // Byte arrays shorter than 26 are ignored. A longer array that is still shorter than the
        // full layout makes a later read throw, and fields read before that point keep their
        // values.
        if (data != null && data.length >= 26) {
            try {
                DataInputStream dis = new DataInputStream(
                        new ByteArrayInputStream(data, 1, 4));
                int header = dis.readInt();
                dis.close();
                // key derived from the header; everything after byte 5 is transformed in place
                int deskey = (header % 17445) + 17445;

                XorCipher.encrypt(data, 5, data.length, deskey, 32463);

                dis = new DataInputStream(new ByteArrayInputStream(
                        data, data.length - 2, 2));
                short cc = dis.readShort();
                dis.close();

                // Covers every byte except the two-byte checksum at the end.
                short ccWait = PacketChecksum.checksum(data, 0, data.length - 2);
                if (cc != ccWait) {
                    Log.d("sc", String.format(
                            "[WARN] checkcode mismatched! checkcode=%d, calculate=%d",
                            cc, ccWait));
                } else {
                    Log.d("sc", String.format("[RECV] %s",
                            ByteUtils.bytesToString(data)));
                    ByteBuffer bb = ByteBuffer.allocate(data.length);
                    bb.put(data);
                    bb.flip();
                    // Read unsigned, so a raw byte 0xFF becomes 255 rather than -1.
                    order = bb.get() & 0xFF;
                    // Skips the key header, then later skips the two shorts at the sequence and
                    // command positions of DiscoverPacket.
                    bb.getInt();
                    byte[] iotIdByte = new byte[16];
                    bb.get(iotIdByte);
                    iotId = AsciiDecoder.decode(iotIdByte);
                    bb.getShort();
                    bb.getShort();
                    productId = bb.getInt();
                    bb.get(new byte[32]);
                    status = bb.get() & 0xFF;

                    byte[] macData = new byte[6];
                    bb.get(macData);
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < macData.length; i++) {
                        // ORing in 0xffffff00 forces an eight-digit hex string, so substring(6)
                        // always gives two digits. For example, byte 0x0A becomes "ffffff0a" and
                        // then "0a".
                        str.append(Integer.toHexString(macData[i] & 0xff | 0xffffff00)
                                .substring(6));
                        str.append(":");
                    }
                    // Removes the colon after the sixth pair, giving a form such as
                    // "0a:1b:2c:3d:4e:5f".
                    str.deleteCharAt(str.length() - 1);
                    deviceMac = str.toString();
                    byte[] iotTokenByte = new byte[44];
                    bb.get(iotTokenByte);
                    iotToken = AsciiDecoder.decode(iotTokenByte);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only replies whose first byte decodes to 1 are accepted.
     */
    public boolean isOrderOk() {
        return order == 1;
    }

    /**
     * productName and ip are always empty strings. The method returns null if a put throws.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("iotId", iotId);
            jsonObject.put("productId", productId);
            jsonObject.put("productName", "");
            jsonObject.put("iotToken", iotToken);
            jsonObject.put("deviceMac", deviceMac);
            jsonObject.put("status", status);
            jsonObject.put("ip", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * A null list matches nothing; contains compares the boxed product id by value.
     */
    public boolean matchesProduct(List<Integer> productIds) {
        return productIds != null && productIds.contains(productId);
    }

    public String getIotId() {
        return iotId ;
    }

    @Override
    public String toString() {
        return "ReceiveUDPData{" +
                "mIotToken='" + iotToken + '\'' +
                ", mDeviceMac='" + deviceMac + '\'' +
                ", mProductId=" + productId +
                ", mOrder=" + order +
                ", mIotId='" + iotId + '\'' +
                ", mStatus=" + status +
                '}';
    }
}
