/*
 * Builds the 114-byte discovery datagram: a 112-byte body in the same layout ReceiveUdpData
 * parses, then a two-byte PacketChecksum of that body. XorCipher is then applied in place from
 * byte 5 on, with a key taken from the random int at bytes 1–4.
 */
package com.iot.cloud.sdk.udp;

import com.iot.cloud.sdk.util.XorCipher;
import com.iot.cloud.sdk.udp.engine.PacketChecksum;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class DiscoverPacket {
    /**
     * Shared by every instance; nextSequence resets it to 1 once it passes Short.MAX_VALUE.
     */
    private static final AtomicInteger sequence = new AtomicInteger(1);
    private final int command;

    public DiscoverPacket(int command) {
        this.command = command;
    }

    public byte[] encode(){
        ByteBuffer content = ByteBuffer.allocate(112);
        content.put((byte)0);
        // A random value from 1 to 100. It is left unscrambled so the receiver can rebuild the key
        // from it.
        content.putInt(new Random().nextInt(100) + 1);
        content.put(new byte[16]);
        content.putShort((short)nextSequence());
        content.putShort((short)command);
        content.putInt(0x00000000);
        content.putInt(0x00000000);
        content.put(new byte[28]);

        content.put((byte)0x00);
        content.put(new byte[6]);
        content.put(new byte[44]);
        content.flip();

        byte[] raw = content.array();
        short cc = PacketChecksum.checksum(raw, 0, raw.length);

        ByteBuffer bb = ByteBuffer.allocate(114);
        bb.put(raw);
        bb.putShort(cc);
        bb.flip();

        byte[] data = bb.array();
        try {
            // Reads bytes 1–4 back as a big-endian int, which is the random value written above.
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, 1, 4));
            int header = dis.readInt();
            dis.close();
            // With header values of 1 to 100 the key is header + 17445; for example, 7 gives
            // 17452.
            int deskey = header % 17445 + 17445;
            XorCipher.decrypt(data, 5, data.length, deskey, 32463);
        }catch(Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the value drawn before any reset. When 32768 is drawn it is still returned, and its
     * short cast is -32768; the next call yields 1.
     */
    private static int nextSequence(){
        int i = sequence.getAndIncrement();
        if(i > Short.MAX_VALUE){
            sequence.set(1);
        }
        return i;
    }
}
