/*
 * Prints each consumed string to standard output using a format string that is built once, when
 * the class loads, by XOR-transforming a character array.
 */
package com.soldanor.mqtt_extender.callback;

final class ConsoleWriter implements ValueConsumer<String> {
    private static final String FORMAT = decode("".toCharArray());

    // XORs each character with a repeating seven-value key.
    private static String decode(char[] chars) {
        // Position i uses key index i % 7, so for example i = 9 gives 9 % 7 = 2 and key 50, and i
        // = 7 wraps back to key 89.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 96;
                    break;
                case 4:
                    key = 92;
                    break;
                case 5:
                    key = 113;
                    break;
                default:
                    key = 86;
                    break;
            }
            // The array passed in is overwritten in place, so the caller's array holds the
            // transformed characters afterwards.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void accept(String t) {
        // The consumed string is the only format argument; Formatter ignores surplus arguments and
        // throws on a malformed format.
        System.out.format(FORMAT, t);
    }


}
