package com.device.cloud.protocol.codec;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the vendor's native signer and MQTT frame codec (a JNI library that no registry
 * serves). This is not the vendor's algorithm: it is the plain codec fixed for this project, and the
 * stand-in cloud in stubs/cloud mirrors it.
 * <ul>
 * <li>packageAppIdAndToken(s) and genPassword(p): lowercase hex MD5 of the UTF-8 string.</li>
 * <li>Frame: big-endian [u16 opcode][i32 sequence][i32 errcode][u32 length][payload].</li>
 * <li>Dispatcher request: the first len bytes as given; reply: its ASCII text, trimmed.</li>
 * </ul>
 */
public class AppSigner {

    private static final int HEADER_SIZE = 14;
    private static final AppSigner INSTANCE = new AppSigner();

    public static AppSigner getInstance() {
        return INSTANCE;
    }

    public String packageAppIdAndToken(String s) {
        return md5Hex(s);
    }

    public String genPassword(String plain) {
        return md5Hex(plain);
    }

    public byte[] packageMessageData(byte[] data, int len, short opcode, int sequence) {
        ByteBuffer bb = ByteBuffer.allocate(HEADER_SIZE + len);
        bb.putShort(opcode);
        bb.putInt(sequence);
        bb.putInt(0);
        bb.putInt(len);
        bb.put(data, 0, len);
        return bb.array();
    }

    /**
     * A frame shorter than its header, or one whose length field runs past the bytes received,
     * gives a message with errcode -1 and the bytes that are there.
     */
    public MessageData getMessageData(byte[] frame, int len) {
        if (frame == null || len < HEADER_SIZE) {
            return new MessageData(-1, 0, 0, new byte[0]);
        }
        ByteBuffer bb = ByteBuffer.wrap(frame, 0, len);
        int opcode = bb.getShort() & 0xFFFF;
        int sequence = bb.getInt();
        int errcode = bb.getInt();
        long declared = bb.getInt() & 0xFFFFFFFFL;
        int available = len - HEADER_SIZE;
        if (declared > available) {
            errcode = -1;
        }
        byte[] payload = new byte[(int) Math.min(declared, available)];
        bb.get(payload);
        return new MessageData(errcode, sequence, opcode, payload);
    }

    public byte[] accessRequestGenRandom(byte[] b, int len) {
        byte[] out = new byte[len];
        System.arraycopy(b, 0, out, 0, len);
        return out;
    }

    public String accessRequestDisgen(byte[] buf, int len) {
        return new String(buf, 0, len, StandardCharsets.US_ASCII).trim();
    }

    private static String md5Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
