package com.quariria.stubs.tee;

import android.content.Context;

import com.quariria.security.FrameHeader;

import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Software TEE behind the Gemalto/GTO agent stand-ins (TaAdmin, Virtualkey): the installed TA and
 * the digital keys it holds, kept under the app's files directory ("gto-tee").
 *
 * <p>A key is stored with its key info (authData), its MAC data and the AES key carried by its
 * session key (the engine's frame: 15-byte header, then the key). Vehicle data is AES-GCM with
 * that key: 12-byte IV, cipher text, 16-byte tag. Answers are the 8-hex status word then the hex
 * payload; payloads of operations 13, 15 and 18 are type/length/value chunks.
 *
 * <p>Operations: 11 key info, 12 a fresh challenge for the vehicle, 13 answer to the vehicle's
 * challenge (encrypted), 14 check the vehicle's answer (decrypts to the challenge), 15 encrypt a
 * vehicle command, 18 decrypt a vehicle message. The certificate operations (0x28-0x30) are not
 * provided by this stand-in and answer the failure word.
 */
public final class GtoTee {

    public static final String OK = "00000000";
    /** ISO 7816 "no precise diagnosis". */
    public static final String FAILED = "6F000000";

    private static GtoTee instance;

    private final File dir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> challenges = new HashMap<>();

    private GtoTee(File dir) {
        this.dir = dir;
    }

    public static synchronized GtoTee get(Context context) {
        if (instance == null) {
            instance = new GtoTee(new File(context.getFilesDir(), "gto-tee"));
        }
        return instance;
    }

    public synchronized boolean isTaInstalled() {
        return new File(dir, "ta").isFile();
    }

    public synchronized boolean installTa() {
        try {
            write(new File(dir, "ta"), new byte[0]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A stable 16-byte identity of the given name, made on first use. */
    public synchronized byte[] id(String name) {
        File file = new File(dir, "id-" + name);
        try {
            if (!file.isFile()) {
                byte[] id = new byte[16];
                random.nextBytes(id);
                write(file, id);
            }
            return read(file);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    public synchronized boolean wipeKeys() {
        File[] files = new File(dir, "keys").listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    return false;
                }
            }
        }
        challenges.clear();
        return true;
    }

    public synchronized String manageKey(byte selector, byte[] keyId, byte[] authData, byte[] sessionKey,
                                         byte[] macKey) {
        if (!isTaInstalled() || keyId == null || keyId.length == 0) {
            return FAILED;
        }
        File file = keyFile(keyId);
        if (selector == 2) {
            return file.isFile() && file.delete() ? OK : FAILED;
        }
        if (selector != 1 || authData == null || macKey == null
                || FrameHeader.parse(sessionKey) == null) {
            return FAILED;
        }
        byte[] aesKey = Arrays.copyOfRange(sessionKey, 15, sessionKey.length);
        if (aesKey.length != 16 && aesKey.length != 24 && aesKey.length != 32) {
            return FAILED;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(prepare(file)))) {
            for (byte[] block : new byte[][]{authData, aesKey, macKey}) {
                out.writeInt(block.length);
                out.write(block);
            }
            return OK;
        } catch (IOException e) {
            return FAILED;
        }
    }

    public synchronized String operate(byte operation, byte[] keyId, byte[] data) {
        byte[][] key = isTaInstalled() && keyId != null ? readKey(keyId) : null;
        if (key == null) {
            return FAILED;
        }
        String name = Hex.toHexString(keyId);
        switch (operation) {
            case 11:
                return OK + Hex.toHexString(key[0]);
            case 12: {
                byte[] challenge = new byte[16];
                random.nextBytes(challenge);
                challenges.put(name, challenge);
                return OK + Hex.toHexString(challenge);
            }
            case 13:
            case 15:
                return answer(crypt(true, key[1], data));
            case 14: {
                byte[] plain = crypt(false, key[1], data);
                byte[] challenge = challenges.remove(name);
                return plain != null && Arrays.equals(plain, challenge) ? OK : FAILED;
            }
            case 18:
                return answer(crypt(false, key[1], data));
            default:
                return FAILED;
        }
    }

    private static String answer(byte[] payload) {
        if (payload == null) {
            return FAILED;
        }
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        for (int offset = 0; offset < payload.length; offset += 255) {
            int length = Math.min(255, payload.length - offset);
            tlv.write(0x01);
            tlv.write(length);
            tlv.write(payload, offset, length);
        }
        return OK + Hex.toHexString(tlv.toByteArray());
    }

    private byte[] crypt(boolean encrypt, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec spec = new SecretKeySpec(key, "AES");
            if (encrypt) {
                byte[] iv = new byte[12];
                random.nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, spec, new GCMParameterSpec(128, iv));
                byte[] body = cipher.doFinal(data);
                byte[] out = Arrays.copyOf(iv, iv.length + body.length);
                System.arraycopy(body, 0, out, iv.length, body.length);
                return out;
            }
            cipher.init(Cipher.DECRYPT_MODE, spec, new GCMParameterSpec(128, data, 0, 12));
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (Exception e) {
            return null;
        }
    }

    private File keyFile(byte[] keyId) {
        return new File(new File(dir, "keys"), Hex.toHexString(keyId) + ".key");
    }

    private byte[][] readKey(byte[] keyId) {
        File file = keyFile(keyId);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[][] blocks = new byte[3][];
            for (int i = 0; i < 3; i++) {
                blocks[i] = new byte[in.readInt()];
                in.readFully(blocks[i]);
            }
            return blocks;
        } catch (IOException e) {
            return null;
        }
    }

    private static File prepare(File file) throws IOException {
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        return file;
    }

    private static void write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(prepare(file))) {
            out.write(data);
        }
    }

    private static byte[] read(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            return data;
        }
    }
}
