package com.device.cloud.protocol.codec;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the vendor codec's decoded MQTT frame (see AppSigner beside it): errcode, sequence,
 * the unsigned 16-bit opcode and the payload, as UTF-8 text and as raw bytes.
 */
public class MessageData {
    private final int errcode;
    private final int sequence;
    private final int opcode;
    private final byte[] binaryData;

    MessageData(int errcode, int sequence, int opcode, byte[] binaryData) {
        this.errcode = errcode;
        this.sequence = sequence;
        this.opcode = opcode;
        this.binaryData = binaryData;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getSequence() {
        return sequence;
    }

    public int getOpcode() {
        return opcode;
    }

    public String getData() {
        return new String(binaryData, StandardCharsets.UTF_8);
    }

    public byte[] getBinaryData() {
        return binaryData;
    }
}
