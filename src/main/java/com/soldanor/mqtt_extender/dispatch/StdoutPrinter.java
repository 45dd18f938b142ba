/*
 * Prints each message to standard output through a format string that decode computes once when
 * the class loads.
 */
package com.soldanor.mqtt_extender.dispatch;

final class StdoutPrinter implements Printer<String> {

    private static final String format = decode();

    @Override
    public void print(String message) {
        // The message is passed as the only format argument, so the format string decides where it
        // appears.
        System.out.format(format, message);
    }

    /**
     * Decodes the format string by XOR-ing each char with a rotating 7-value key.
     */
    private static String decode() {
        char[] chars = "".toCharArray();
        int n = 0;
        int n2 = chars.length;
        while (n2 > n) {
            char c = chars[n];
            int key;
            // The key is chosen by position mod 7, so keys repeat every seven chars; for example,
            // index 9 gives 9 % 7 = 2 and key 54.
            switch (n % 7) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 119;
                    break;
                case 4:
                    key = 34;
                    break;
                case 5:
                    key = 126;
                    break;
                default:
                    key = 104;
                    break;
            }
            char c2 = (char)(c ^ key);
            chars[n++] = c2;
            n2 = chars.length;
        }
        // Interned, so equal results share one canonical String instance.
        return new String(chars).intern();
    }
}
