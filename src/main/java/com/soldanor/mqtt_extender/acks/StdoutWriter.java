/*
 * Prints each string it accepts to standard output through a format string that is built once,
 * when the class loads, by XOR-decoding a stored constant.
 */
package com.soldanor.mqtt_extender.acks;

/**
 *
 *	Writes each string to standard output using a fixed format.
 *
 */
final class StdoutWriter implements AckHandler<String> {

    private static final String format = decode("");

    // The format string is stored encoded and XOR-decoded at class load.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The XOR value cycles through seven cases by index modulo 7; for example, index 8
            // gives 8 % 7 = 1 and uses 124.
            switch (i % 7) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 30;
                    break;
                case 4:
                    key = 99;
                    break;
                case 5:
                    key = 45;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled canonical instance of the decoded text.
        return new String(chars).intern();
    }

    @Override
    public void accept(String json) {
    	// json is the only argument supplied to the format's specifiers.
    	System.out.format(format, json);
    }

}
