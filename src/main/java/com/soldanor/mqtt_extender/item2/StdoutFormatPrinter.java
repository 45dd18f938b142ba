/*
 * Prints one string argument to standard output with a format string decoded once at class load.
 */
package com.soldanor.mqtt_extender.item2;

final class StdoutFormatPrinter implements ResultHandler<String> {

    private static final String format;

    static {
        // Decodes the format string at class load
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys cycle by index modulo 7, so index 14 uses the case-0 key again; each character
            // is XORed with its key.
            switch (i % 7) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 24;
                    break;
                case 4:
                    key = 60;
                    break;
                case 5:
                    key = 35;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        format = new String(chars).intern();
    }

    @Override
    public void accept(String argument) {
        // The decoded format is applied with the argument as its only parameter.
        System.out.format(format, argument);
    }
}
