/*
 * Writes one string argument to standard output using a format string decoded once in the static
 * initialiser.
 */
package com.soldanor.mqtt_extender.item2;

final class FormatPrinter implements ResultHandler<String> {

    private static final String format;

    static {
        // Decodes the format string at class load
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on index modulo 7, so for example index 7 reuses the case-0 key; XOR
            // is its own inverse.
            switch (i % 7) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 124;
                    break;
                case 4:
                    key = 115;
                    break;
                case 5:
                    key = 74;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        format = new String(chars).intern();
    }

    @Override
    public void accept(String argument) {
        // Output goes through System.out.format, so the decoded format controls the layout of the
        // argument.
        System.out.format(format, argument);
    }
}
