// A stand-in for the smart card, for tests and tries: no real card exists here. It connects to
// vsmartcard-vpcd as a virtual card and answers the APDUs of the non-V10 card family from an
// in-memory ISO 7816 file system built from card.txt and the certificates in <certdir>.
// Usage: java stubs/card/VirtualCard.java stubs/card/card.txt <certdir> [port]

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VirtualCard {

    /** A DF or EF of the card. */
    static class Node {
        Node parent;
        boolean df;
        byte[] fid;
        byte[] name;
        byte[] aid;
        byte[] content = new byte[0];
        int access;
        List<Node> children = new ArrayList<>();
        Map<Integer, Secret> secrets = new HashMap<>();
        List<byte[]> keys;
    }

    /** A PIN or PUK with its retry counter. */
    static class Secret {
        byte[] value;
        int max;
        int left;
    }

    /** PKCS#11 attribute names of card.txt: CKA_ type and value width (8 or 1 for numbers, 0 raw). */
    static final Map<String, int[]> ATTRIBUTES = Map.of(
            "class", new int[]{0x0000, 8}, "private", new int[]{0x0002, 1}, "label", new int[]{0x0003, 0},
            "value", new int[]{0x0011, 0}, "id", new int[]{0x0102, 0});

    static byte[] atr;
    static byte[] getData;
    static byte[] serial;
    static Path certDir;
    static Map<String, Node> dfs = new HashMap<>();
    static Node mf;
    static Node cur;
    static Node curEF;
    static Set<Secret> verified = new HashSet<>();

    public static void main(String[] args) throws Exception {
        certDir = Path.of(args[1]);
        load(Path.of(args[0]));
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 35963;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                System.out.println("connected to vpcd on port " + port);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                while (true) {
                    byte[] msg = new byte[in.readUnsignedShort()];
                    in.readFully(msg);
                    if (msg.length == 1 && msg[0] == 4) {
                        send(out, atr);
                    } else if (msg.length == 1 && msg[0] <= 2) {
                        reset();
                    } else if (msg.length > 1) {
                        byte[] res;
                        try {
                            res = process(msg);
                        } catch (RuntimeException e) {
                            res = sw(0x6F00);
                        }
                        System.out.println("> " + hex(msg) + "\n< " + hex(res));
                        send(out, res);
                    }
                }
            } catch (IOException e) {
                // vpcd not up yet or gone: the card is out until the next connect.
                reset();
                Thread.sleep(1000);
            }
        }
    }

    static void send(DataOutputStream out, byte[] b) throws IOException {
        out.writeShort(b.length);
        out.write(b);
        out.flush();
    }

    /** Power-off, power-on or reset: back to the MF, nothing verified. */
    static void reset() {
        cur = mf;
        curEF = null;
        verified.clear();
    }

    static byte[] process(byte[] a) {
        if (a.length < 4) {
            return sw(0x6700);
        }
        int cla = a[0] & 0xFF;
        int ins = a[1] & 0xFF;
        int p1 = a[2] & 0xFF;
        int p2 = a[3] & 0xFF;
        byte[] data = new byte[0];
        int ne = 0;
        if (a.length == 5) {
            ne = a[4] == 0 ? 256 : a[4] & 0xFF;
        } else if (a.length > 5) {
            int lc = a[4] & 0xFF;
            // An Lc byte of 00 begins an extended-length APDU in ISO 7816-4. Only short APDUs are
            // parsed here, so those are answered with 6700.
            if (lc == 0 || a.length < 5 + lc || a.length > 6 + lc) {
                return sw(0x6700);
            }
            data = Arrays.copyOfRange(a, 5, 5 + lc);
            if (a.length == 6 + lc) {
                ne = a[5 + lc] == 0 ? 256 : a[5 + lc] & 0xFF;
            }
        }
        if (cla == 0x00) {
            switch (ins) {
                case 0xA4: return select(p1, data, ne);
                case 0xB0: return readBinary(p1 << 8 | p2, ne);
                case 0xD6: return updateBinary(p1 << 8 | p2, data);
                case 0x20: return verify(p1, p2, data);
                case 0x24: return change(p1, p2, data);
                case 0x2C: return unblock(p1, p2, data);
                case 0xCA: return (p1 << 8 | p2) == 0x0104 ? answer(getData, ne) : sw(0x6A88);
                default: return sw(0x6D00);
            }
        }
        if (cla == 0x80) {
            switch (ins) {
                case 0x1B: return answer(serial, ne);
                case 0x18: return dir(p1, ne);
                case 0x1F: return keys(ne);
                case 0x09: return verified.contains(mf.secrets.get(1)) ? sw(0x9000) : sw(0x6982);
                case 0x15: return create(data);
                case 0x16: return erase(p1, data);
                case 0x17:
                    curEF = null;
                    return sw(0x9000);
                default: return sw(0x6D00);
            }
        }
        return sw(0x6E00);
    }

    /** SELECT by FID (P1 00 MF/DF/EF, 01 child DF, 02 EF of the current DF) or by AID (P1 04). */
    static byte[] select(int p1, byte[] data, int ne) {
        Node n;
        if (p1 == 4) {
            n = findAid(mf, data);
        } else if (p1 <= 2 && data.length == 2) {
            if (data[0] == 0x3F && data[1] == 0x00) {
                n = mf;
            } else if (p1 == 0) {
                n = child(cur, data, null);
                if (n == null) {
                    n = child(mf, data, null);
                }
            } else {
                n = child(cur, data, p1 == 1);
            }
        } else {
            return sw(0x6A86);
        }
        if (n == null) {
            return sw(0x6A82);
        }
        cur = n.df ? n : n.parent;
        curEF = n.df ? null : n;
        return answer(fci(n), ne);
    }

    static Node child(Node df, byte[] fid, Boolean wantDf) {
        for (Node n : df.children) {
            if (Arrays.equals(n.fid, fid) && (wantDf == null || n.df == wantDf)) {
                return n;
            }
        }
        return null;
    }

    static Node findAid(Node df, byte[] aid) {
        if (df.aid != null && Arrays.equals(df.aid, aid)) {
            return df;
        }
        for (Node n : df.children) {
            Node found = n.df ? findAid(n, aid) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** DF: 6F .. 82 01 38 [84 AID] 83 02 FID. EF: 62 .. 80 02 size 82 01 01 83 02 FID. */
    static byte[] fci(Node n) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (n.df) {
            b.writeBytes(new byte[]{(byte) 0x82, 1, 0x38});
            if (n.aid != null) {
                b.write(0x84);
                b.write(n.aid.length);
                b.writeBytes(n.aid);
            }
        } else {
            b.writeBytes(new byte[]{(byte) 0x80, 2, (byte) (n.content.length >> 8), (byte) n.content.length,
                    (byte) 0x82, 1, 1});
        }
        b.writeBytes(new byte[]{(byte) 0x83, 2, n.fid[0], n.fid[1]});
        byte[] body = b.toByteArray();
        return concat(new byte[]{(byte) (n.df ? 0x6F : 0x62), (byte) body.length}, body);
    }

    static byte[] readBinary(int offset, int ne) {
        if (curEF == null) {
            return sw(0x6986);
        }
        if ((curEF.access & 0x04) == 0 && !pinOk(curEF.parent)) {
            return sw(0x6982);
        }
        if (offset > curEF.content.length) {
            return sw(0x6B00);
        }
        return answer(Arrays.copyOfRange(curEF.content, offset, curEF.content.length), ne);
    }

    /** Writes at the offset; the EF then ends where the write ends. */
    static byte[] updateBinary(int offset, byte[] data) {
        if (curEF == null) {
            return sw(0x6986);
        }
        if (!pinOk(curEF.parent)) {
            return sw(0x6982);
        }
        // A card following ISO 7816-4 keeps an EF's size on UPDATE BINARY. Here the size becomes
        // offset plus data length, so a write past the end grows the EF and a shorter one cuts it.
        byte[] content = Arrays.copyOf(curEF.content, offset + data.length);
        System.arraycopy(data, 0, content, offset, data.length);
        curEF.content = content;
        return sw(0x9000);
    }

    /** True when the DF has no PIN or its PIN is verified. */
    static boolean pinOk(Node df) {
        Secret pin = df.secrets.get(1);
        return pin == null || verified.contains(pin);
    }

    /** P2 bit 0x80 names a secret of the current DF, otherwise of the MF; 1 = PIN, 2 = PUK. */
    static Secret secret(int ref) {
        return ((ref & 0x80) != 0 ? cur : mf).secrets.get(ref & 0x7F);
    }

    /** Compares and updates the counter: reset to max when right, one less when wrong. */
    static boolean check(Secret s, byte[] given) {
        if (Arrays.equals(s.value, given)) {
            s.left = s.max;
            return true;
        }
        s.left--;
        verified.remove(s);
        return false;
    }

    static byte[] verify(int p1, int p2, byte[] data) {
        Secret s = secret(p2);
        if (p1 != 0 || s == null) {
            return sw(0x6A86);
        }
        if (data.length == 0) {
            return sw(0x63C0 | s.left);
        }
        if (s.left == 0) {
            return sw(0x6983);
        }
        if (!check(s, data)) {
            return sw(0x63C0 | s.left);
        }
        verified.add(s);
        return sw(0x9000);
    }

    /** CHANGE REFERENCE DATA, data = oldLen old newLen new. */
    static byte[] change(int p1, int p2, byte[] data) {
        Secret s = secret(p2);
        if (p1 != 0 || s == null) {
            return sw(0x6A86);
        }
        if (s.left == 0) {
            return sw(0x6984);
        }
        byte[][] values = split(data);
        if (values == null) {
            return sw(0x6A80);
        }
        if (!check(s, values[0])) {
            return sw(0x63C0 | s.left);
        }
        s.value = values[1];
        return sw(0x9000);
    }

    /** RESET RETRY COUNTER of PIN P2 with the PUK P2+1, data = pukLen PUK newLen newPIN. */
    static byte[] unblock(int p1, int p2, byte[] data) {
        Secret pin = secret(p2);
        Secret puk = secret(p2 + 1);
        if (p1 != 0 || pin == null || puk == null) {
            return sw(0x6A86);
        }
        if (puk.left == 0) {
            return sw(0x6984);
        }
        byte[][] values = split(data);
        if (values == null) {
            return sw(0x6A80);
        }
        if (!check(puk, values[0])) {
            return sw(0x63C0 | puk.left);
        }
        pin.value = values[1];
        pin.left = pin.max;
        return sw(0x9000);
    }

    static byte[][] split(byte[] data) {
        int len1 = data.length < 2 ? data.length : data[0] & 0xFF;
        if (data.length < 2 + len1) {
            return null;
        }
        int len2 = data[1 + len1] & 0xFF;
        if (data.length != 2 + len1 + len2) {
            return null;
        }
        return new byte[][]{Arrays.copyOfRange(data, 1, 1 + len1), Arrays.copyOfRange(data, 2 + len1, data.length)};
    }

    /** 20-byte records of the current DF's children from record P1 on: type FID name(16) access. */
    static byte[] dir(int first, int ne) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        List<Node> list = cur.children;
        for (Node n : list.subList(Math.min(first, list.size()), list.size())) {
            b.write(n.df ? 0x3D : 0x2F);
            b.writeBytes(n.fid);
            b.writeBytes(n.name);
            b.write(n.access);
        }
        return answer(b.toByteArray(), ne);
    }

    /** 00 00 N 00 00 and N key records, or 6A88 when the DF has no keys. */
    static byte[] keys(int ne) {
        if (cur.keys == null) {
            return sw(0x6A88);
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(new byte[]{0, 0, (byte) cur.keys.size(), 0, 0});
        cur.keys.forEach(b::writeBytes);
        return answer(b.toByteArray(), ne);
    }

    /** Creates an empty EF (FID = data) in the current DF and makes it the current EF. */
    static byte[] create(byte[] data) {
        if (data.length != 2) {
            return sw(0x6A80);
        }
        if (!pinOk(cur)) {
            return sw(0x6982);
        }
        if (child(cur, data, null) != null) {
            return sw(0x6A89);
        }
        Node n = new Node();
        n.parent = cur;
        n.fid = data;
        n.name = name("-");
        n.access = 0x04;
        cur.children.add(n);
        curEF = n;
        return sw(0x9000);
    }

    /** Deletes EF (P1 02, FID = data) of the current DF. */
    static byte[] erase(int p1, byte[] data) {
        if (p1 != 2 || data.length != 2) {
            return sw(0x6A86);
        }
        if (!pinOk(cur)) {
            return sw(0x6982);
        }
        Node n = child(cur, data, false);
        if (n == null) {
            return sw(0x6A82);
        }
        cur.children.remove(n);
        if (curEF == n) {
            curEF = null;
        }
        return sw(0x9000);
    }

    /** min(Ne, length) bytes of data + 9000. */
    static byte[] answer(byte[] data, int ne) {
        return concat(Arrays.copyOf(data, Math.min(ne, data.length)), sw(0x9000));
    }

    static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    static void load(Path file) throws Exception {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            List<String> t = tokens(line);
            String rest = String.join("", t.subList(1, t.size()));
            switch (t.get(0)) {
                case "atr": atr = hexBytes(rest); break;
                case "getdata": getData = hexBytes(rest); break;
                case "serial": serial = hexBytes(rest); break;
                case "df": {
                    Node n = node(t, true);
                    n.aid = t.size() > 5 ? hexBytes(t.get(5)) : null;
                    dfs.put(t.get(2), n);
                    if (n.parent == null) {
                        mf = n;
                    }
                    break;
                }
                case "ef": node(t, false).content = value(t.get(5)); break;
                case "obj": node(t, false).content = object(t.subList(5, t.size())); break;
                case "secret": {
                    Secret s = new Secret();
                    s.value = value(t.get(3));
                    s.max = Integer.parseInt(t.get(4));
                    s.left = s.max;
                    dfs.get(t.get(1)).secrets.put(Integer.parseInt(t.get(2), 16) & 0x7F, s);
                    break;
                }
                case "key": {
                    Node df = dfs.get(t.get(1));
                    if (df.keys == null) {
                        df.keys = new ArrayList<>();
                    }
                    df.keys.add(hexBytes(String.join("", t.subList(2, t.size()))));
                    break;
                }
                default: throw new IllegalArgumentException("card.txt: " + line);
            }
        }
        reset();
    }

    /** A node from "kind parent FID name access ...", added to its parent's children. */
    static Node node(List<String> t, boolean df) {
        Node n = new Node();
        n.df = df;
        n.parent = dfs.get(t.get(1));
        n.fid = hexBytes(t.get(2));
        n.name = name(t.get(3));
        n.access = Integer.parseInt(t.get(4), 16);
        if (n.parent != null) {
            n.parent.children.add(n);
        }
        return n;
    }

    /** 16-byte DIR name padded with FF; "-" is all FF. */
    static byte[] name(String s) {
        byte[] text = s.equals("-") ? new byte[0] : s.replace("\"", "").getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = Arrays.copyOf(text, 16);
        Arrays.fill(b, text.length, 16, (byte) 0xFF);
        return b;
    }

    /** EF content of attributes: type (4 bytes) + length (2 bytes) + value. */
    static byte[] object(List<String> attributes) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (String a : attributes) {
            String key = a.substring(0, a.indexOf('='));
            String v = a.substring(a.indexOf('=') + 1);
            if (key.equals("cert")) {
                byte[] der = value("cert:" + v);
                X509Certificate c = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(der));
                byte[] sn = c.getSerialNumber().toByteArray();
                attribute(out, 0x0011, der);
                attribute(out, 0x0082, concat(new byte[]{0x02, (byte) sn.length}, sn));
            } else {
                int[] d = ATTRIBUTES.get(key);
                byte[] b = d[1] == 0 ? value(v) : new byte[d[1]];
                if (d[1] != 0) {
                    long number = Long.parseLong(v);
                    for (int i = 0; i < d[1]; i++) {
                        b[i] = (byte) (number >> (8 * (d[1] - 1 - i)));
                    }
                }
                attribute(out, d[0], b);
            }
        }
        return bytes.toByteArray();
    }

    static void attribute(DataOutputStream out, int type, byte[] value) throws IOException {
        out.writeInt(type);
        out.writeShort(value.length);
        out.write(value);
    }

    /** "text", x:HEX, n:SIZE or cert:NAME. */
    static byte[] value(String v) throws IOException {
        if (v.startsWith("\"")) {
            return v.substring(1, v.length() - 1).getBytes(StandardCharsets.ISO_8859_1);
        } else if (v.startsWith("x:")) {
            return hexBytes(v.substring(2));
        } else if (v.startsWith("n:")) {
            byte[] b = new byte[Integer.parseInt(v.substring(2))];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) i;
            }
            return b;
        } else if (v.startsWith("cert:")) {
            return Files.readAllBytes(certDir.resolve(v.substring(5) + ".der"));
        }
        throw new IllegalArgumentException("card.txt value: " + v);
    }

    /** Splits at blanks outside "...". */
    static List<String> tokens(String line) {
        List<String> t = new ArrayList<>();
        StringBuilder b = new StringBuilder();
        boolean quoted = false;
        for (char ch : line.toCharArray()) {
            if (ch == '"') {
                quoted = !quoted;
            }
            if (Character.isWhitespace(ch) && !quoted) {
                if (b.length() > 0) {
                    t.add(b.toString());
                    b.setLength(0);
                }
            } else {
                b.append(ch);
            }
        }
        if (b.length() > 0) {
            t.add(b.toString());
        }
        return t;
    }

    static byte[] hexBytes(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X ", x));
        }
        return s.toString().trim();
    }
}
