/*
 * Encrypts UTF-8 text with Triple DES (CBC mode, PKCS5 padding, through the "BC" provider) and
 * writes the ciphertext as an uppercase hex string; decode turns such a string back into bytes and
 * decrypts them. Both methods build the same key, from the three CONSTANT arrays joined as one
 * string, and the same fixed IV, so decode can only reverse output made by encode. cmUnPack turns
 * bytes into hex digits and cmPack turns hex digits back into bytes. Both public methods catch
 * every exception, print it and return an empty string.
 */
package com.cyvato.o2oApp;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Codec {
    /**
     * "desede" is the JCA name for Triple DES; CBC needs the IV below, and PKCS5 padding pads the
     * input to a multiple of the 8-byte block.
     */
    private static final String ALGORITHM = "desede/CBC/PKCS5Padding";
    public static String encode(String text) {
        String nocryString = "";

        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM, "BC");
            // The key is the UTF-8 bytes of the joined string, so together the arrays must give a
            // length the cipher accepts; otherwise init throws and the method returns "".
            SecretKey ky = new SecretKeySpec((new String(CONSTANT.THE_ARRAY_FIRST)
                    + new String(CONSTANT.THE_ARRAY_SECOND)
                    + new String(CONSTANT.THE_ARRAY_THIRD)).getBytes("utf-8"), "desede");
            // The IV must match the 8-byte block size; its string has eight ASCII characters, so
            // it gives 8 bytes.
            IvParameterSpec iv = new IvParameterSpec("skjefhlk".getBytes("utf-8"));
            cipher.init(Cipher.ENCRYPT_MODE, ky, iv);
            byte[] doFinalresult = cipher.doFinal(text.getBytes("utf-8"));
            // Even empty input encrypts to one padded 8-byte block, so a successful result is
            // never shorter than 16 hex characters.
            nocryString = cmUnPack(doFinalresult);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result can therefore only mean that encryption failed.
        return(nocryString);
    }
    public static String decode(String text) {
        String nocryString = "";
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM, "BC");
            SecretKey ky = new SecretKeySpec((new String(CONSTANT.THE_ARRAY_FIRST)
                    + new String(CONSTANT.THE_ARRAY_SECOND)
                    + new String(CONSTANT.THE_ARRAY_THIRD)).getBytes("utf-8"), "desede");
            IvParameterSpec iv = new IvParameterSpec("skjefhlk".getBytes("utf-8"));
            cipher.init(Cipher.DECRYPT_MODE, ky, iv);

            // Decryption throws if the unpacked length is not a whole number of 8-byte blocks or
            // the padding does not check out; either case ends in "".
            byte[] doFinalresult = cipher.doFinal(cmPack(text));
            // A "" result here can come from a failure or from decrypting an encoded empty string.
            nocryString = new String(doFinalresult, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return(nocryString);
    }

    /**
     * Uppercasing lets 'a'-'f' parse like 'A'-'F'. Each character pair becomes one byte, the first
     * as the high nibble: for "3A", '3' gives 3 * 0x10 = 0x30 and 'A' (0x41) gives 0x41 - 0x30 - 7
     * = 0x0A, so the byte is 0x3A; an input of "3" gives 0x3F. Characters are not checked to be
     * hex digits.
     */
    private static byte[] cmPack(String text) {
        byte asczero[] = new byte[1];
        byte input[] = null;
        byte output[] = null;
        int outsize = 0;

        try {
            String orgString = text.toUpperCase();

            input = orgString.getBytes("utf-8");
            asczero[0] = 0x30;
            if (orgString.length() % 2 != 0) {
                // The size rounds up: a length of 5 gives 3 bytes and a length of 4 gives 2.
                outsize = (orgString.length() / 2) + 1;
            } else {
                outsize = (orgString.length() / 2);
            }
            output = new byte[outsize];

            // j indexes the second character of each pair and k the output byte, so the pair is
            // input[j - 1] and input[j].
            for (int j = 1, k = 0; j < orgString.length() + 1; j += 2, k++) {
                if (input[j - 1] > 0x39)
                {
                    output[k] = (byte) ((input[j - 1] - asczero[0] - 0x7) * 0x10);
                } else {
                    output[k] = (byte) ((input[j - 1] - asczero[0]) * 0x10);
                }
                // an odd trailing digit is padded with 0xF in the low nibble
                if (j + 1 > orgString.length())
                {
                    output[k] |= 0x0F;
                } else {
                    if (input[j] > 0x39)
                    {
                        output[k] |= (byte) (input[j] - asczero[0] - 0x7);
                    } else {
                        output[k] |= (byte) (input[j] - asczero[0]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the result is a single zero byte, not null.
            output = new byte[1];
        }

        return output;
    }

    /**
     * Each byte gives two characters, high nibble first. Values 10 to 15 map to 'A' to 'F' (10 +
     * 0x30 + 7 = 0x41), so 0x3A gives "3A".
     */
    private static String cmUnPack(byte[] input) {

        byte output1[] = new byte[1];
        byte output2[] = new byte[1];
        String disString = "";

        byte asczero[] = new byte[1];
        asczero[0] = 0x30;

        for (int i = 0; i < input.length; i++) {
            // Shifting a negative byte extends its sign, and the mask brings the value back to 0
            // to 15: 0xF0 is -16, -16 >> 4 is -1, and -1 & 0x0f is 15, which gives 'F'.
            output1[0] =(byte) (input[i] >> 4 & 0x0f);
            if (output1[0] > 0x09) {
                output1[0] = (byte) (output1[0] + asczero[0] + 0x07);
            } else {
                output1[0] = (byte) (output1[0] + asczero[0]);
            }
            disString += (new String(output1));
            output2[0] = (byte)(input[i] & 0x0f);
            if (output2[0] > 0x09) {
                output2[0] = (byte) (output2[0] + asczero[0] + 0x07);
            } else {
                output2[0] = (byte) (output2[0] + asczero[0]);
            }
            disString += (new String(output2));
        }

        return disString;
    }
}
