// Stand-in backend (part of StubServer): the RSA key for get_key, captchas and the pictures the server hands out.
package stub.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

class Security {

    private static final long KEY_TTL = 10 * 60 * 1000L;
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKMNPQRSTUVWXY3456789";

    final SecureRandom mRandom = new SecureRandom();
    private final KeyPair mKeyPair;
    private final Map<String, Long> mKeyTokens = new HashMap<>();
    private final Map<String, String> mCaptchas = new HashMap<>();
    String mLastCaptcha;

    Security() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024, mRandom);
            mKeyPair = g.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String token() {
        byte[] b = new byte[16];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String publicPem() {
        return "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getEncoder().encodeToString(mKeyPair.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n";
    }

    String newKeyToken() {
        long now = System.currentTimeMillis();
        for (Iterator<Long> it = mKeyTokens.values().iterator(); it.hasNext(); ) {
            if (it.next() < now) {
                it.remove();
            }
        }
        String t = token();
        mKeyTokens.put(t, now + KEY_TTL);
        return t;
    }

    /** Spends the encrypt code and decrypts each Base64 PKCS#1 v1.5 value with the private key. */
    String[] decrypt(String keyToken, String... values) {
        Long expiry = mKeyTokens.remove(keyToken);
        if (expiry == null || expiry < System.currentTimeMillis()) {
            throw new Api.Fail(0, "加密信息已失效，请重试");
        }
        String[] out = new String[values.length];
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, mKeyPair.getPrivate());
            for (int i = 0; i < values.length; i++) {
                out[i] = new String(c.doFinal(Base64.getMimeDecoder().decode(values[i])), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new Api.Fail(0, "参数错误");
        }
        return out;
    }

    String newCaptcha() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CAPTCHA_CHARS.charAt(mRandom.nextInt(CAPTCHA_CHARS.length())));
        }
        String t = token();
        mCaptchas.put(t, sb.toString());
        mLastCaptcha = sb.toString();
        StubServer.log("Captcha " + t + ": " + mLastCaptcha);
        return t;
    }

    /** One-shot: the captcha is spent whether the answer is right or not. */
    boolean checkCaptcha(String token, String answer) {
        String a = token == null ? null : mCaptchas.remove(token);
        return a != null && answer != null && a.equalsIgnoreCase(answer.trim());
    }

    byte[] captchaImage(String token) {
        String a = token == null ? null : mCaptchas.get(token);
        if (a == null) {
            return null;
        }
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 120, 44);
        Random r = new Random(token.hashCode());
        for (int i = 0; i < 8; i++) {
            g.setColor(new Color(r.nextInt(0xFFFFFF)));
            g.drawLine(r.nextInt(120), r.nextInt(44), r.nextInt(120), r.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < a.length(); i++) {
            g.setColor(new Color(r.nextInt(0x80), r.nextInt(0x80), r.nextInt(0x80)));
            g.drawString(String.valueOf(a.charAt(i)), 8 + i * 27, 32 + r.nextInt(7) - 3);
        }
        g.dispose();
        return png(img);
    }

    /** A plain picture: a colour from the name, the name written on it. */
    static byte[] picture(String name, int w, int h) {
        w = Math.max(1, Math.min(w, 2000));
        h = Math.max(1, Math.min(h, 2000));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, Math.min(w, h) / 6)));
        g.drawString(name, w / 10, h / 2);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
