import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {

    public Player player;
    public static int globalState;

    private static String[] encodedStrings;
    private static byte[] data;
    private int cacheSize;
    private long endTime;
    private static long baseSeed;
    private static MIDlet midlet;
    private Image cachedImage;

    public void verifyAndStart() throws Exception {
        ((GameMidlet) midlet).prepareStart();
        ((GameMidlet) midlet).performStart();
    }

    private void onIdle() {
    }

    public GameCanvas(MIDlet midlet) {
        cacheSize = 64;
        endTime = 2048L;
        // baseSeed is static, so every new canvas resets it for all checksum methods.
        baseSeed = 0L;
        // midlet must be set before loadResources, because a failed load calls notifyDestroyed on
        // it.
        this.midlet = midlet;
        loadResources();
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }

    public void startThread() {
        new Thread(this).start();
    }

    /**
     * True means the stored value differs from the hash of entry 9 minus baseSeed.
     */
    public static boolean checkChecksum9() {
        return checksum9 != hashString(encodedStrings[9]) - baseSeed;
    }

    public static boolean checkChecksum8() {
        return checksum8 != hashString(encodedStrings[8]) - baseSeed;
    }

    public static boolean checkChecksum19() {
        return checksum19 != hashString(encodedStrings[19]) - baseSeed;
    }

    public Image[] icons;

    public Image backImage;
    public Image background;
    public int state;
    public int phase;
    public boolean actionsDisabled;
    public int pendingKey;


    public String aboutText;


    public int chapterId;
    public short gold;
    public short difficulty;
    public byte[] flags2;
    public short[][] heroStats;
    public int[] heroExp;
    public short[][] encounterRates;
    public short bossHealth;
    public String dialogText;

    public byte loadProgress() {
        try {
            RecordStore store = RecordStore.openRecordStore("sunx_zsf", true);
            // An empty store shows a dialog and returns 0. Only record 1 is ever read.
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                store = null;
                dialogText = "";
                showDialog("\u6ca1\u6709\u8fdb\u5ea6", -1);
                return 0;
            }
            byte[] record = store.getRecord(1);
            store.closeRecordStore();
            store = null;
            ByteArrayInputStream bais = new ByteArrayInputStream(record);
            DataInputStream dis = new DataInputStream(bais);
            // This read order fixes the record layout: three bytes, then the heroes, then the
            // encounter entries, then the flags.
            chapterId = dis.readByte();
            // gold and difficulty are stored as one signed byte each, so they read back in
            // -128..127.
            gold = (short) dis.readByte();
            difficulty = (short) dis.readByte();
            index = 0;
            // Each hero has heroStats[0].length shorts followed by one int of experience.
            while (index < heroStats.length) {
                for (col = 0; col < heroStats[0].length; col++) {
                    heroStats[index][col] = dis.readShort();
                }
                heroExp[index] = dis.readInt();
                index++;
            }

            index = 0;
            while (index < encounterRates.length) {
                encounterRates[index][0] = dis.readShort();
                // Only entries after index 45 carry a second short.
                if (index > 45) {
                    encounterRates[index][1] = dis.readShort();
                }
                index++;
            }

            for (index = 0; index < flags2.length; index++) {
                flags2[index] = dis.readByte();
            }
            dis.close();
            dis = null;

            bais.close();
            bais = null;
            record = null;
            store = null;

            System.gc();
            bossHealth = 0;
            loadMap(chapterId);
            return 1;
        } catch (Exception e) {
            return 1;
        }
    }


    public void keyPressed(int keyCode) {
        hasFocus = true;








        // Digit keys 2, 4, 6 and 8 (codes 50, 52, 54, 56) map to the direction codes -1, -3, -4
        // and -2, so both keypads share one path.
        switch (keyCode) {






            case 56:
                keyCode = -2;

                break;


            case 52:
                keyCode = -3;
                break;


            case 54:
                keyCode = -4;
                break;


            case 50:
                keyCode = -1;
                break;
        }
        pendingKey = keyCode;
        // Code -5 is stored as 53, the code of key 5, so the two act alike.
        if (keyCode == -5 || keyCode == -5) {
            pendingKey = 53;
        }
    }

    public void keyReleased(int keyCode) {



        switch (keyCode) {






            case 56:
                keyCode = -2;

                break;


            case 52:
                keyCode = -3;
                break;


            case 54:
                keyCode = -4;
                break;


            case 50:
                keyCode = -1;
                break;
        }
        // This applies only in state 2, phase 0, with actions enabled. Releasing any direction
        // falls through to set 8888.
        if (state == 2 && phase == 0 && !actionsDisabled) {
            switch (keyCode) {






                case -4:





                case -3:




                case -2:



                case -1:
                    pendingKey = 8888;
                    break;
            }
        }
    }


    public void drawOutlinedString(Graphics g, String string, int x, int x2, int n, int n2, int n3) {
        // The four diagonal copies in the outline colour are drawn first so the main colour lands
        // on top.
        g.setColor(n2);
        g.drawString(string, x - 1, x2 + 1, n3);
        g.drawString(string, x + 1, x2 - 1, n3);
        g.drawString(string, x + 1, x2 + 1, n3);
        g.drawString(string, x - 1, x2 - 1, n3);
        g.setColor(n);
        g.drawString(string, x, x2, n3);
    }

    public void drawDigitImages(Graphics g, String str, Image Img, int x, int y, int n) {
        int ni = 0;
        int imgH = Img.getHeight();
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '/' || str.charAt(i) == '+' || str.charAt(i) == '*') {
                ni = 10;
            } else if (str.charAt(i) == '%' || str.charAt(i) == '-' || str.charAt(i) == '#') {
                ni = 11;
            } else {
                ni = str.charAt(i) - 48;
            }

            g.setClip(x + i * n, y, n, imgH);





            // The strip holds glyphs n pixels wide: 0-9 for digits, 10 for / + *, 11 for % - #.
            // Shifting the strip left by ni cells puts glyph ni under the clip; '7' at i = 0 is
            // drawn at x - 7n. The clip is left set to the last cell.
            g.drawImage(Img, x + (i - ni) * n, y, 20);
        }
    }

    private static final int hashString(String str) {
        byte[] bArr = str.getBytes();
        int res = 147;
        try {
            for (int i = bArr.length; i > 0; ) {
                // Walks the bytes from last to first. Multiplication binds tighter than XOR, and
                // bytes are sign-extended. For "1" (byte 49): 147 * 147 = 21609, then 21609 XOR 49
                // = 21592.
                res = res * 147 ^ bArr[--i];
            }
        } catch (Exception e) {
        }
        return res;
    }

    public static long now() {
        // now, openResource and currentDisplayable return only 0 or null until incrementActive has
        // run at least once.
        return activeCount >= 1 ? System.currentTimeMillis() : 0L;
    }

    public static InputStream openResource(Class c, String path) {
        if ((activeCount >= 1)) {
            if (c != null) {
                return c.getResourceAsStream(path);
            } else {
                if (!path.startsWith("/")) {
                    path = new StringBuffer().append("/").append(path).toString();
                }
                // With no class given, a leading slash is added so the path resolves from the
                // archive root through String's class.
                return "".getClass().getResourceAsStream(path);
            }
        }
        return null;
    }

    private String decodeText(String str) {
        char[] chs = new char[str.length()];
        str.getChars(0, str.length(), chs, 0);
        char c = 0;
        for (int i = 0; i < chs.length; i++) {
            // Each char is decremented, then XORed with its index, so "bc" becomes "ac".
            chs[i] = (char) ((chs[i] - 1) ^ c++);
        }
        return new String(chs);
    }

    private byte defaultLevel = 2;

    private final byte[] lookupTable = new byte[256];
    private int bufferPos;
    private int bufferLength;

    private void initRc4(byte[] key) {
        for (int i = 0; i < 256; i++) {
            lookupTable[i] = (byte) i;
        }
        int n = 0;
        for (int i = 0; i < 256; i++) {
            // Signed bytes work here because masking the sum to 0..255 gives the same value as
            // unsigned addition modulo 256.
            n = ((n + lookupTable[i]) + key[i % key.length]) & 0xFF;
            byte t = lookupTable[i];
            lookupTable[i] = lookupTable[n];
            lookupTable[n] = t;
        }
        bufferPos = 0;
        bufferLength = 0;
    }

    private void rc4Crypt(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
        // Both indexes carry over between calls, so input split across calls gives the same output
        // as one call. The same method both encrypts and decrypts.
        int pos = bufferPos;
        int len = bufferLength;
        for (int i = 0; i < length; i++) {
            pos = (pos + 1) & 0xFF;
            len = (len + lookupTable[pos]) & 0xFF;
            byte t = lookupTable[pos];
            lookupTable[pos] = lookupTable[len];
            lookupTable[len] = t;
            dst[dstOffset + i] = (byte) (src[srcOffset + i] ^ lookupTable[(lookupTable[pos] + lookupTable[len]) & 0xFF]);
        }
        bufferPos = pos;
        bufferLength = len;
    }

    // SHA-1 initial state
    private final void initDigest() {
        hashA = 1732584193;
        hashB = -271733879;
        hashC = -1732584194;
        flagCount = 271733878;
        hashE = 0;
        byteCount = 0L;
        bufferLength2 = 0;
        hashE = -1009589776;
        buffer = new byte[64];
        chunkOffsets = new int[80];
    }

    private static void writeIntBE(byte[] ar, int off, int val) {
        ar[off] = (byte) (val >>> 24);
        ar[off + 1] = (byte) (val >>> 16);
        ar[off + 2] = (byte) (val >>> 8);
        ar[off + 3] = (byte) val;
    }

    private void processDigestBlock(byte[] ar, int p) {
        int[] w = chunkOffsets;
        for (int i = 0; i < 16; i++) {
            w[i] = (ar[p] << 24) | ((ar[p + 1] & 255) << 16) | ((ar[p + 2] & 255) << 8) | (ar[p + 3] & 255);
            p += 4;
        }
        int i;
        // Expands the 16 words to 80, each the XOR of four earlier words rotated left by 1.
        for (i = 16; i < 80; i++) {
            int t = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
            w[i] = (t << 1) | (t >>> 31);
        }
        int va = this.hashA;
        int vb = this.hashB;
        int vc = this.hashC;
        int vd = this.flagCount;
        int ve = this.hashE;
        for (i = 0; i < 20; i++) {
            int temp = ((((va << 5) | (va >>> 27)) + ((vb & vc) | ((~vb) & vd))) + ve) + w[i] + 1518500249;
            ve = vd;
            vd = vc;
            vc = (vb << 30) | (vb >>> 2);
            vb = va;
            va = temp;
        }
        for (; i < 40; i++) {
            int temp = ((((va << 5) | (va >>> 27)) + (vb ^ vc ^ vd)) + ve) + w[i] + 1859775393;
            ve = vd;
            vd = vc;
            vc = (vb << 30) | (vb >>> 2);
            vb = va;
            va = temp;
        }
        for (; i < 60; i++) {
            int temp = ((((va << 5) | (va >>> 27)) + ((vb & vc) | (vb & vd) | (vc & vd))) + ve) + w[i] + -1894007588;
            ve = vd;
            vd = vc;
            vc = (vb << 30) | (vb >>> 2);
            vb = va;
            va = temp;
        }
        for (; i < 80; i++) {
            int temp = ((((va << 5) | (va >>> 27)) + (vb ^ vc ^ vd)) + ve) + w[i] + -899497514;
            ve = vd;
            vd = vc;
            vc = (vb << 30) | (vb >>> 2);
            vb = va;
            va = temp;
        }
        this.hashA += va;
        this.hashB += vb;
        this.hashC += vc;
        this.flagCount += vd;
        this.hashE += ve;
        // Counts message bits, not bytes: each 64-byte block adds 512.
        this.byteCount += 512;
    }

    private int hashA;
    private int hashB;
    private int hashC;
    private int flagCount;
    private int hashE;
    private long byteCount;
    private int bufferLength2;
    private byte[] buffer;
    private int[] chunkOffsets;

    private final void finishDigest(byte[] ar, int p) {
        if (buffer != null) {
            int pos = bufferLength2;
            // The total length is kept in bits, which is what the final padding block stores.
            long totalLen = byteCount + (pos << 3);
            buffer[pos++] = (byte) 128;
            // If fewer than 8 bytes remain for the length after the 0x80 marker, padding spills
            // into one more block. With 60 buffered bytes, 0x80 goes at 60, bytes up to 64 are
            // zeroed, and then a block of zeros plus the length follows.
            if (pos > 64 - 8) {
                while (pos < 64) {
                    buffer[pos++] = 0;
                }
                processDigestBlock(this.buffer, 0);
                pos = 0;
            }
            while (pos < 64 - 8) {
                buffer[pos++] = 0;
            }
            writeIntBE(buffer, 64 - 8, (int) (totalLen >> 32));
            writeIntBE(buffer, 64 - 4, (int) totalLen);
            processDigestBlock(this.buffer, 0);
            // With the buffer dropped, a second finish only rewrites the same hash, and further
            // updates need initDigest first.
            buffer = null;
            chunkOffsets = null;
        }
        writeIntBE(ar, p, hashA);
        writeIntBE(ar, p + 4, hashB);
        writeIntBE(ar, p + 8, hashC);
        writeIntBE(ar, p + 12, flagCount);
        writeIntBE(ar, p + 16, hashE);
    }

    private final byte[] digestResult() {
        byte[] ar = new byte[20];
        finishDigest(ar, 0);
        return ar;
    }

    private final void updateDigest(byte[] ar, int p, int len) {
        int pos = bufferLength2;
        // A partly filled buffer is topped up first. Input shorter than the gap is only appended,
        // so 7 bytes and then 16 bytes leave 23 buffered.
        if (pos > 0) {
            int gap = 64 - pos;
            if (len >= gap) {
                System.arraycopy(ar, p, buffer, pos, gap);
                processDigestBlock(buffer, 0);
                pos = 0;
                p += gap;
                len -= gap;
            }
        }
        while (len >= 64) {
            processDigestBlock(ar, p);
            p += 64;
            len -= 64;
        }
        System.arraycopy(ar, p, buffer, pos, len);
        bufferLength2 = pos + len;
    }

    // Layout: version byte and 7 salt bytes, then an RC4 payload ending in a 20-byte SHA-1 check
    private byte[] decryptResource(byte[] seed, byte[] source) {
        int len = source.length;
        // Input under 36 bytes (8-byte header, two 4-byte length fields, 20-byte digest) is
        // rejected with IllegalArgumentException. So is input whose first byte is not
        // defaultLevel.
        if (len >= 12 + 12 + 12 && source[0] == defaultLevel) {
            initDigest();
            updateDigest(source, 1, 7);
            updateDigest(seed, 0, seed.length);
            // The RC4 key is the 20-byte SHA-1 of the 7 salt bytes followed by the seed.
            initRc4(digestResult());
            byte[] tmp = new byte[len - 8];
            rc4Crypt(source, 8, tmp, 0, len - 8);
            initDigest();
            updateDigest(source, 0, 8);
            // The check digest covers the 8 clear header bytes and all decrypted bytes before the
            // last 20. For a 136-byte source, tmp has 128 bytes, and the digest over tmp[0..108)
            // is compared with tmp[108..128).
            updateDigest(tmp, 0, len - (8 + 12 + 8));
            byte[] digest = digestResult();
            for (int i = 0; i < 20; i++) {
                if (digest[i] != tmp[len - (8 + 12 + 8) + i]) {
                    throw new IllegalArgumentException();
                }
            }
            // After the digest check, tmp starts with the result length and a marker that must be
            // -1.
            int a = readIntBE(tmp, 0);
            int b = readIntBE(tmp, 4);
            byte[] result = new byte[a];
            if (b == -1) {
                // Copies len - 36 payload bytes, which is 100 for a 136-byte source. If a is
                // smaller this throws; if a is larger, the tail stays zero.
                System.arraycopy(tmp, 8, result, 0, len - 36);
                return result;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    private static int readIntBE(byte[] ar, int p) {
        return ((ar[p] & 255) << 24) | ((ar[p + 1] & 255) << 16) | ((ar[p + 2] & 255) << 8) | (ar[p + 3] & 255);
    }

    private byte[] loadKeyedData() {
        try {



            byte[] seed = new byte[16];




            // Each half must encode to at least 8 bytes; otherwise arraycopy throws and null is
            // returned.
            System.arraycopy(decodeText("e76b7eag").getBytes(), 0, seed, 0, 8);




            System.arraycopy(decodeText("224ba3a2").getBytes(), 0, seed, 8, 8);
            return decryptResource(seed, data);
        } catch (Exception ex) {
            return null;
        }
    }

    private void loadResources() {
        try {
            data = loadKeyedData();
            int i = 0;
            // Each 4-byte big-endian int becomes its decimal text; bytes 00 00 01 00 give "256".
            // The image begins at offset 80, so this table can hold at most 20 entries.
            for (int n = 0; n < encodedStrings.length; n++) {
                encodedStrings[n] = new StringBuffer().append(
                        "")
                        .append(((data[i] & 255) << 24) | ((data[i + 1] & 255) << 16) | ((data[i + 2] & 255) << 8)
                                | (data[i + 3] & 255)).toString();
                i += 4;
            }
            cachedImage = Image.createImage(data, 80, data.length - 80);
            data = null;


            if (cachedImage == null) {
                midlet.notifyDestroyed();
            }
        } catch (Exception ex) {
            // A null or too-short buffer also ends up here, and the MIDlet is shut down.
            data = null;
            midlet.notifyDestroyed();
            return;
        }
    }

    public int index;

    public int col;

    private static final void DrawEffect(Graphics g, String str, int x, int x2) {
        // Anchor 0x14 is TOP|LEFT. Black copies one pixel up, left, right and down form the
        // outline under the white text.
        g.setColor(0);
        g.drawString(str, x, x2 - 1, 0x14);
        g.drawString(str, x - 1, x2, 0x14);
        g.drawString(str, x + 1, x2, 0x14);
        g.drawString(str, x, x2 + 1, 0x14);
        g.setColor(0xffffff);
        g.drawString(str, x, x2, 0x14);
    }

    public boolean hasFocus;

    public static Displayable currentDisplayable() {
        if (Display.getDisplay(midlet).getCurrent() == null) {
            return null;
        }
        return activeCount < 1 ? null : Display.getDisplay(midlet).getCurrent();
    }

    private void incrementActive() {
        activeCount++;
    }

    private static int activeCount;

    private static int checksum8 = -1913118303;
    private static long checksum9 = 19526;
    private static long checksum19 = -896707386;

}
