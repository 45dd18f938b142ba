/*
 * Prints one string argument to standard output through a format string built once when the class
 * loads.
 */
package com.soldanor.mqtt_extender.core.connection;

final class ConsolePrinter implements Printer<String> {
    /**
     * Interned result of the static initialiser; nothing else assigns it.
     */
    private static final String format;

    static {
        // Decodes the format string at class load
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with a key picked by its index modulo 7, so index 9 uses the
            // case-2 key and the seven keys repeat in a cycle.
            switch (i % 7) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 109;
                    break;
                case 4:
                    key = 58;
                    break;
                case 5:
                    key = 8;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        format = new String(chars).intern();
    }

    @Override
    public void accept(String argument) {
        // The argument is the single format argument, so the format decides where and how it
        // appears.
        System.out.format(format, argument);
    }
    
}
