/*
 * Part of the stand-in for the app's backend server (see BackendServer): draws an image captcha
 * (digits in a 3x5 block font) and encodes it as a grayscale PNG, with no imaging library.
 */
package com.quariria.stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class CaptchaImage {

    private static final String[] GLYPHS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};
    private static final int SCALE = 6;
    private static final int GAP = 6;

    private CaptchaImage() {
    }

    /** The digits of code as a PNG, dark on light. */
    static byte[] png(String code) {
        int width = GAP + code.length() * (3 * SCALE + GAP);
        int height = 5 * SCALE + 2 * GAP;
        byte[][] rows = new byte[height][width];
        for (byte[] row : rows) {
            java.util.Arrays.fill(row, (byte) 0xF0);
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = GLYPHS[code.charAt(i) - '0'];
            int left = GAP + i * (3 * SCALE + GAP);
            for (int y = 0; y < 5 * SCALE; y++) {
                for (int x = 0; x < 3 * SCALE; x++) {
                    if (glyph.charAt((y / SCALE) * 3 + x / SCALE) == '1') {
                        rows[GAP + y][left + x] = (byte) 0x20;
                    }
                }
            }
        }
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
            for (byte[] row : rows) {
                deflater.write(0); // filter type None
                deflater.write(row);
            }
            deflater.close();

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(header);
            out.writeInt(width);
            out.writeInt(height);
            out.write(new byte[]{8, 0, 0, 0, 0}); // 8-bit grayscale, deflate, no filter set, no interlace
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
