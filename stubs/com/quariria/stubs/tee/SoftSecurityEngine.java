package com.quariria.stubs.tee;

import com.quariria.security.SubjectItem;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.sec.SECObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the security engine's native library (libquariria-security-engine.so, which does
 * not ship). One instance per engine handle. It keeps each stored key's info in the engine's
 * working directory and leaves the key's secret to the TA, which it reaches through the engine's
 * onEvent upcall: 1001 encrypt, 1002 decrypt (a BinaryMessage packet: label = key id, payload,
 * signature = additional data, flags), 1003 sign with a certificate's private key.
 *
 * <p>Byte results start with a 4-byte big-endian status (0 = success).
 */
public final class SoftSecurityEngine {

    /** The engine's onEvent upcall. */
    public interface EventSink {
        byte[] onEvent(int event, byte[] data);
    }

    private static final int EVENT_ENCRYPT = 1001;
    private static final int EVENT_DECRYPT = 1002;
    private static final int EVENT_SIGN = 1003;

    private static final Map<Long, SoftSecurityEngine> ENGINES = new HashMap<>();
    private static long nextHandle = 1;

    private final EventSink sink;
    private final File keyDir;
    private final Map<String, byte[]> challenges = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private SoftSecurityEngine(EventSink sink, String workingDir) {
        this.sink = sink;
        this.keyDir = new File(workingDir, "keys");
    }

    /** Class initialisation of the library: the device's keystore comes up with it. */
    public static int classInit() {
        SoftKeyStoreProvider.install();
        return 0;
    }

    public static synchronized long objectInit(EventSink sink, String workingDir) {
        long handle = nextHandle++;
        ENGINES.put(handle, new SoftSecurityEngine(sink, workingDir));
        return handle;
    }

    /** The engine of a handle, or null once destroyed. */
    public static synchronized SoftSecurityEngine of(long handle) {
        return ENGINES.get(handle);
    }

    public static synchronized int destroy(long handle) {
        return ENGINES.remove(handle) != null ? 0 : -1;
    }

    // ---- digital keys ----

    /** Keeps the key info, the MAC data and the 15-byte frame header of keyId. */
    public int storeKey(String keyId, byte[] keyInfo, byte[] macData, byte[] header) {
        if (!keyDir.exists() && !keyDir.mkdirs()) {
            return -6;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(keyFile(keyId)))) {
            writeBlock(out, keyInfo);
            writeBlock(out, macData);
            writeBlock(out, header);
            return 0;
        } catch (Exception e) {
            return -6;
        }
    }

    public int deleteKey(String keyId) {
        File file = keyFile(keyId);
        return !file.exists() || file.delete() ? 0 : -6;
    }

    /** Status + key info, or null when keyId has no key. */
    public byte[] keyInfo(String keyId) {
        byte[][] record = readKey(keyId);
        return record == null ? null : withStatus(0, record[0]);
    }

    public byte[] encryptData(String keyId, byte[] data) {
        return readKey(keyId) == null ? null : taCall(EVENT_ENCRYPT, keyId, data);
    }

    public byte[] decryptData(String keyId, byte[] data) {
        return readKey(keyId) == null ? null : taCall(EVENT_DECRYPT, keyId, data);
    }

    /** A fresh 16-byte challenge for the vehicle, kept until verifySession. */
    public byte[] requestAuth(String keyId) {
        if (readKey(keyId) == null) {
            return null;
        }
        byte[] challenge = new byte[16];
        random.nextBytes(challenge);
        challenges.put(keyId, challenge);
        return withStatus(0, challenge);
    }

    /** The answer to the vehicle's challenge: the challenge encrypted by the TA with the key. */
    public byte[] requestSession(String keyId, byte[] vehicleChallenge) {
        return readKey(keyId) == null ? null : taCall(EVENT_ENCRYPT, keyId, vehicleChallenge);
    }

    /** 0 when the vehicle's answer decrypts (TA, the key) to the challenge of requestAuth. */
    public int verifySession(String keyId, byte[] vehicleAnswer) {
        byte[] challenge = challenges.get(keyId);
        if (challenge == null || readKey(keyId) == null) {
            return -1;
        }
        byte[] plain = sink.onEvent(EVENT_DECRYPT, packet(keyId, vehicleAnswer));
        if (plain == null || !Arrays.equals(plain, challenge)) {
            return -1;
        }
        challenges.remove(keyId);
        return 0;
    }

    private byte[] taCall(int event, String keyId, byte[] data) {
        byte[] out = sink.onEvent(event, packet(keyId, data));
        return out == null ? withStatus(-1, new byte[0]) : withStatus(0, out);
    }

    /** BinaryMessage.Packet layout, little-endian: total length, label, payload, signature, flags. */
    static byte[] packet(String label, byte[] payload) {
        byte[] name = label.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(2 + 2 + name.length + 2 + payload.length + 2 + 4)
                .order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) (buffer.capacity() - 2));
        buffer.putShort((short) name.length).put(name);
        buffer.putShort((short) payload.length).put(payload);
        buffer.putShort((short) 0);
        buffer.putInt(0);
        return buffer.array();
    }

    private File keyFile(String keyId) {
        return new File(keyDir, (keyId.isEmpty() ? "_" : keyId) + ".key");
    }

    private byte[][] readKey(String keyId) {
        File file = keyFile(keyId);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            return new byte[][]{readBlock(in), readBlock(in), readBlock(in)};
        } catch (Exception e) {
            return null;
        }
    }

    private static void writeBlock(DataOutputStream out, byte[] data) throws java.io.IOException {
        byte[] value = data == null ? new byte[0] : data;
        out.writeInt(value.length);
        out.write(value);
    }

    private static byte[] readBlock(DataInputStream in) throws java.io.IOException {
        byte[] value = new byte[in.readInt()];
        in.readFully(value);
        return value;
    }

    private static byte[] withStatus(int status, byte[] data) {
        return ByteBuffer.allocate(4 + data.length).putInt(status).put(data).array();
    }

    // ---- certificates ----

    /** The certificate's fields as JSON; dates as "MMM dd HH:mm:ss yyyy z" (GMT). Null if unreadable. */
    public static byte[] certificateInfo(byte[] der) {
        try {
            X509Certificate cert = parse(der);
            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            JSONObject json = new JSONObject();
            json.put("serial_number", cert.getSerialNumber().toString(16).toUpperCase(Locale.US));
            json.put("version", cert.getVersion());
            json.put("signature_algorithm", cert.getSigAlgName());
            json.put("subject", cert.getSubjectX500Principal().getName());
            json.put("issuer", cert.getIssuerX500Principal().getName());
            JSONObject validity = new JSONObject();
            validity.put("not_before", format.format(cert.getNotBefore()));
            validity.put("not_after", format.format(cert.getNotAfter()));
            json.put("validity", validity);
            JSONObject key = new JSONObject();
            key.put("public_key_algorithm", cert.getPublicKey().getAlgorithm());
            if (cert.getPublicKey() instanceof ECPublicKey) {
                ECPublicKey ec = (ECPublicKey) cert.getPublicKey();
                int size = ec.getParams().getCurve().getField().getFieldSize();
                key.put("public_key", Hex.toHexString(
                        com.quariria.security.keystore2.WrappedKeyStore.encodeUncompressedPoint(ec)));
                key.put("public_key_size", size);
                SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(ec.getEncoded());
                key.put("asn1_oid", info.getAlgorithm().getParameters().toString());
                key.put("nist_curve", size == 256 ? "P-256" : "P-" + size);
            }
            json.put("subject_public_key_info", key);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * PKCS#10 request (DER) for an uncompressed P-256 public key, signed through the 1003 event
     * with the private key of (keyId, level). Null when the key or the signature is missing.
     */
    public byte[] createCsr(String keyId, int level, List<SubjectItem> subject, byte[] publicKey) {
        try {
            X500NameBuilder name = new X500NameBuilder(BCStyle.INSTANCE);
            for (SubjectItem item : subject) {
                name.addRDN(BCStyle.INSTANCE.attrNameToOID(item.name), item.value);
            }
            SubjectPublicKeyInfo keyInfo = new SubjectPublicKeyInfo(
                    new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, SECObjectIdentifiers.secp256r1),
                    publicKey);
            CertificationRequestInfo info = new CertificationRequestInfo(name.build(), keyInfo, new DERSet());
            byte[] id = keyId.getBytes(StandardCharsets.UTF_8);
            byte[] toSign = info.getEncoded("DER");
            ByteArrayOutputStream event = new ByteArrayOutputStream();
            event.write(id.length);
            event.write(id);
            event.write(level);
            event.write(toSign);
            byte[] signature = sink.onEvent(EVENT_SIGN, event.toByteArray());
            if (signature == null) {
                return null;
            }
            return new CertificationRequest(info, new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256),
                    new DERBitString(signature)).getEncoded("DER");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks certificate <- first CA <- root (root self-signed), each valid now. errCode[0]: 1
     * unreadable, 2 signature, 3 validity.
     */
    public static int verifyCertificate(byte[] certificate, byte[] root, List<byte[]> cas, byte[] errCode) {
        X509Certificate leaf;
        X509Certificate ca;
        X509Certificate top;
        try {
            leaf = parse(certificate);
            ca = parse(cas.get(0));
            top = parse(root);
        } catch (Exception e) {
            errCode[0] = 1;
            return -1;
        }
        try {
            top.verify(top.getPublicKey());
            ca.verify(top.getPublicKey());
            leaf.verify(ca.getPublicKey());
        } catch (Exception e) {
            errCode[0] = 2;
            return -1;
        }
        try {
            Date now = new Date();
            top.checkValidity(now);
            ca.checkValidity(now);
            leaf.checkValidity(now);
        } catch (Exception e) {
            errCode[0] = 3;
            return -1;
        }
        errCode[0] = 0;
        return 0;
    }

    /** data + value as an unsigned big-endian number of the same length (wrapping around). */
    public static byte[] addToBigNumber(byte[] data, int value) {
        if (data == null) {
            return null;
        }
        byte[] sum = new BigInteger(1, data).add(BigInteger.valueOf(value)).toByteArray();
        byte[] out = new byte[data.length];
        int n = Math.min(sum.length, out.length);
        System.arraycopy(sum, sum.length - n, out, out.length - n, n);
        return out;
    }

    private static X509Certificate parse(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
    }
}
