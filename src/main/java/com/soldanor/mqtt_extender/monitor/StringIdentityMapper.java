/*
 * String Mapper whose identity methods return their input unchanged. concatenate puts a fixed
 * prefix, built once at class load by XOR-transforming a character array, in front of the value
 * and ignores the context argument. identity delegates to identityString, and keyIdentity returns
 * its key directly without overriding anything.
 */
package com.soldanor.mqtt_extender.monitor;

public final class StringIdentityMapper implements Mapper<String, String, String, String> {

    private static final String PREFIX = decode("".toCharArray());

    // XORs each character with a repeating seven-value key.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 39;
                    break;
                case 4:
                    key = 84;
                    break;
                case 5:
                    key = 93;
                    break;
                default:
                    key = 23;
                    break;
            }
            // Position i uses key index i % 7, so i = 7 wraps around and reuses key 107 from
            // position 0.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    StringIdentityMapper() {
    }


    @Override
    public String identityString(String value) {
        return value;
    }

    @Override
    public String concatenate(String value, String context) {
        // A null value appears as the text null after the prefix, because Java string
        // concatenation converts null to that word.
        return StringIdentityMapper.PREFIX + this.identityString(value);
    }

    public String keyIdentity(String key) {
        return key;
    }

    @Override
    public String identity(String key) {
        return this.identityString(key);
    }
}
