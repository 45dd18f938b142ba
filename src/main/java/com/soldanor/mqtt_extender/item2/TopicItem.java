package com.soldanor.mqtt_extender.item2;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;
import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.ProtocolException;
import com.soldanor.mqtt_client.packet.QoS;
import com.soldanor.mqtt_extender.codec.Cache;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Structure representing an abstract item name.
 * This class is immutable.
 */
public final class TopicItem {

    private static final String    EMPTY = "";

    /** A prefix identifier, used in item definitions to differentiate the type of item. */
    private ItemPrefix             prefix;

    /** The topic pattern of the subscription. */
    private String                 topic;

    /** The mqtt client id of the mqtt connection. */
    private String                 clientId;

    /** The Quality of Service of the subscription. */
    private QoS                    qos;

    /** Last Will Message of the connection. */
    private Message                message;

    /** The item name. */
    private String                 itemName;

    /** The sequence number of the item. */
    private int                    sequence;

    /** The connection id. */
    private String                 connectionId;

    /** The user name. */
    private String                 username;

    /** The selector of the item. */
    private String                 selector;

    /** Whether the item is unspecified. */
    private boolean                unspecified;

    /** Number of fields in a connection item definition. */
    private static final int CONNECTION_FIELD_COUNT    = 12;

    /** Number of fields in a subscription item definition. */
    private static final int SUBSCRIPTION_FIELD_COUNT  = CONNECTION_FIELD_COUNT - 2;

    /** Number of fields in a service item definition. */
    private static final int SERVICE_FIELD_COUNT       = CONNECTION_FIELD_COUNT - 4;

    public static final AtomicInteger seed = new AtomicInteger();

    /**
     * Returns a TopicItem object for a MQTT connection item.
     *
     * @param clientId the connection client id
     * @param userId the user id
     * @return The topic item
     */
    public static TopicItem connectionWithPrefix(String clientId, String userId) {
        return parseItem(ItemPrefix.CONNECTION_ITEM_PREFIX, userId + "" + clientId, true, CONNECTION_FIELD_COUNT);
    }

    public static TopicItem parseConnection(final String itemDescr) {
        return parseItem(ItemPrefix.CONNECTION_ITEM_PREFIX, itemDescr, false, CONNECTION_FIELD_COUNT);
    }

    /**
     * Parses item name representing a mqtt subscription.
     *
     * @param itemDescr item name definition
     * @return the topic item
     */
    public static TopicItem parseSubscription(final String itemDescr) {
        return parseItem(ItemPrefix.SUBSCRIBE_ITEM_PREFIX, itemDescr, false, SUBSCRIPTION_FIELD_COUNT);
    }

    /**
     * Parses the service item.
     *
     * @param itemDescr the item name definition
     * @return the topic item
     */
    public static TopicItem parseService(final String itemDescr) {
        return parseItem(ItemPrefix.SERVICE_ITEM_PREFIX, itemDescr, false, SERVICE_FIELD_COUNT);
    }

    /**
     * Returns a TopicItem object for a MQTT subscription item.
     *
     * @param subscribePattern the subscribe pattern
     * @param userId the user id
     * @return the topic item
     */
    public static TopicItem subscriptionWithPrefix(String subscribePattern, String userId) {
        return parseItem(ItemPrefix.SUBSCRIBE_ITEM_PREFIX, userId + "" + subscribePattern, true, SUBSCRIPTION_FIELD_COUNT);
    }

    public static TopicItem parseUntyped(String item, String userId) {
        return parseItem(null, userId + "" + item, true, 7);
    }

    private static TopicItem parseItem(ItemPrefix expectedPrefix, final String itemDescr, boolean internal, int expectedFields) {
        try {
            final String[] tokens = StringUtils.splitPreserveAllTokens(itemDescr, "");
            if (tokens.length != expectedFields)
                throw new ItemException(decodeString(-9429, -30365) + tokens.length + "");
            return TopicItem.fromTokens(expectedPrefix, tokens, internal);
        }
        catch (final ItemException e) {
            throw e;
        }
    }

    static TopicItem fromTokens(ItemPrefix prefix, String[] tokens, boolean internal) {
        final TopicItem topicItem = new TopicItem();

        int pos = 0;
        if (prefix != null) {
            String prefixToken = tokens[pos++];
            ItemPrefix tokenPrefix = ItemPrefix.fromPrefix(prefixToken);
            if (!prefix.equals(tokenPrefix))
                throw new ItemException(decodeString(-9433, 25712) + prefixToken + "");
            topicItem.prefix = tokenPrefix;
        }

        if (ItemPrefix.SUBSCRIBE_ITEM_PREFIX.equals(topicItem.prefix)) {
            final String qosToken = tokens[pos++];
            if (StringUtils.isNotEmpty(qosToken)) {
                try {
                    topicItem.qos = QoS.fromValue(Integer.parseInt(qosToken));
                }
                catch (NumberFormatException | ProtocolException e) {
                    throw new ItemException(decodeString(-9434, -21400) + qosToken + "");
                }
            }
            final String topic = tokens[pos++];
            topicItem.topic = urlDecode(topic);
        }

        if (ItemPrefix.CONNECTION_ITEM_PREFIX.equals(topicItem.prefix)) {
            final String willQos = tokens[pos++];
            final String willTopic = tokens[pos++];
            final String retain = tokens[pos++];
            final String willPayload = tokens[pos++];
            if (internal && StringUtils.isNotBlank(willQos)) {
                QoS wqos = null;
                try {
                    wqos = QoS.fromValue(Integer.parseInt(willQos));
                } catch (NumberFormatException | ProtocolException e) {
                    throw new ItemException(decodeString(-9432, -1033) + willQos + "");
                }
                boolean wretain = retain.equals("");
                byte[] willPayloadBytes = Cache.getInstance().toBytes(willPayload);
                topicItem.message = new Message(urlDecode(willTopic), willPayloadBytes, wqos, wretain);
            }
        }
        topicItem.connectionId = tokens[pos++];
        topicItem.username = urlDecode(tokens[pos++]);
        topicItem.selector = urlDecode(tokens[pos++]);

        final String sessionId = tokens[pos++];
        final String itemName = tokens[pos++];

        if (ItemPrefix.SUBSCRIBE_ITEM_PREFIX.equals(topicItem.prefix) && StringUtils.isNotBlank(itemName))
            throw new ItemException(decodeString(-9430, -30861) + itemName + "");

        if (StringUtils.isEmpty(itemName) && !sessionId.equals(""))
            throw new ItemException(decodeString(-9436, 565) + sessionId + "");
        if (StringUtils.isEmpty(itemName) && topicItem.message != null)
            throw new ItemException(decodeString(-9435, 17477));

        topicItem.unspecified = sessionId.equals("");
        topicItem.itemName = itemName;
        String sequenceToken = tokens[pos++];
        if (!StringUtils.isNumeric(sequenceToken))
            throw new ItemException(decodeString(-9437, -7941) + sequenceToken + "");
        final String clientId = tokens[pos++];
        if (internal && (StringUtils.isBlank(clientId) || StringUtils.isBlank(sequenceToken)))
            throw new ItemException(decodeString(-9440, 25785));

        if (StringUtils.isBlank(sequenceToken))
            sequenceToken = decodeString(-9431, -2701);
        try {
            topicItem.sequence = Integer.parseInt(sequenceToken);
        } catch (NumberFormatException e) {
            throw new ItemException(decodeString(-9437, -7941) + sequenceToken + "");
        }
        topicItem.clientId = clientId;

        if (ControlPacketImpl.countFlag)
            seed.incrementAndGet();
        return topicItem;
    }

    static String urlDecode(String item) {
        if ("".equals(item))
            return null;
        if ("".equals(item))
            return "";

        try {
            return URLDecoder.decode(item, decodeString(-9438, 23124));
        }
        catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    static String urlEncode(String item) {
        if (item == null)
            return "";
        if (item.isEmpty())
            return "";

        try {
            return URLEncoder.encode(item, decodeString(-9439, 9506));
        }
        catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private TopicItem() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TopicItem other = (TopicItem) obj;
        if (unspecified != other.unspecified)
            return false;
        if (itemName == null) {
            if (other.itemName != null) {
                return false;
            }
        }
        else if (!itemName.equals(other.itemName)) {
            return false;
        }
        if (prefix != other.prefix)
            return false;
        if (selector == null) {
            if (other.selector != null) {
                return false;
            }
        }
        else if (!selector.equals(other.selector)) {
            return false;
        }
        if (qos != other.qos)
            return false;
        if (sequence != other.sequence)
            return false;
        if (connectionId == null) {
            if (other.connectionId != null) {
                return false;
            }
        }
        else if (!connectionId.equals(other.connectionId)) {
            return false;
        }
        if (clientId == null) {
            if (other.clientId != null) {
                return false;
            }
        }
        else if (!clientId.equals(other.clientId)) {
            return false;
        }
        if (topic == null) {
            if (other.topic != null) {
                return false;
            }
        }
        else if (!topic.equals(other.topic)) {
            return false;
        }
        if (username == null) {
            if (other.username != null) {
                return false;
            }
        }
        else if (!username.equals(other.username)) {
            return false;
        }
        if (message == null) {
            if (other.message != null) {
                return false;
            }
        }
        else if (!message.equals(other.message)) {
            return false;
        }
        return true;
    }

    public String getItemName() {
        return itemName;
    }

    public String toDescription() {
        return buildString(!isNameEmpty());
    }

    public String[] toStringArray() {
        final List<String> returnList = new ArrayList<String>();
        if (prefix != null) {
            switch (prefix) {
                case SUBSCRIBE_ITEM_PREFIX:
                    returnList.add(StringUtils.join(new String[] { prefix.getPrefix(), "", urlEncode(getTopic()), toDescription() }, ""));
                    break;
                case CONNECTION_ITEM_PREFIX:
                    returnList.add(StringUtils.join(new String[] { prefix.getPrefix(), "", "", "", "", toDescription() }, ""));
                    if (isNameEmpty())
                        returnList.add(StringUtils.join(new String[] { ItemPrefix.SERVICE_ITEM_PREFIX.getPrefix(), buildString(true) }, ""));
                    break;
                default:
                    break;
            }
        }
        return returnList.toArray(new String[0]);
    }


    public String getSelector() {
        return selector;
    }

    public QoS getQos() {
        return qos;
    }

    public int getSequence() {
        return sequence;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getTopic() {
        return topic;
    }

    public String getUsername() {
        return this.username;
    }

    public Message getMessage() {
        return this.message;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (unspecified ? 1231 : 1237);
        result = prime * result + ((itemName == null) ? 0 : itemName.hashCode());
        result = prime * result + ((prefix == null) ? 0 : prefix.hashCode());
        result = prime * result + ((selector == null) ? 0 : selector.hashCode());
        result = prime * result + ((qos == null) ? 0 : qos.hashCode());
        result = prime * result + sequence;
        result = prime * result + ((connectionId == null) ? 0 : connectionId.hashCode());
        result = prime * result + ((clientId == null) ? 0 : clientId.hashCode());
        result = prime * result + ((topic == null) ? 0 : topic.hashCode());
        result = prime * result + ((username == null) ? 0 : username.hashCode());
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        return result;
    }

    /**
     * @return the unspecified
     */
    public boolean isUnspecified() {
        return unspecified;
    }

    public boolean isNameEmpty() {
        return StringUtils.isEmpty(itemName);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    private String buildString(final boolean completeName) {
        return StringUtils.join(new String[] {
                getConnectionId(), urlEncode(getUsername()), urlEncode(getSelector()),
                unspecified ? "" : "", getItemName(),
                completeName ? String.valueOf(getSequence()) : "",
                completeName ? getClientId() : "" },
                "");
    }

    /** Decodes and caches the string at the given encoded index. */
    private static String decodeString(int ordinal, int assist) {
        int index = (ordinal ^ 0xFFFFDB23) & 0xFFFF;
        if (encodedStrings[index] == null)
            return "";
        if (decodedStrings[index] == null) {
            char[] cs = encodedStrings[index].toCharArray();
            int key;
            switch (cs[0] & 0xFF) {
                case 0:
                    key = 0xDE;
                    break;
                case 1:
                    key = 0xD9;
                    break;
                case 2:
                    key = 0xBC;
                    break;
                case 3:
                    key = 0x0C;
                    break;
                case 4:
                    key = 0xE6;
                    break;
                case 5:
                    key = 0x6B;
                    break;
                case 6:
                    key = 0xE2;
                    break;
                case 7:
                    key = 0xE1;
                    break;
                case 8:
                    key = 0xBF;
                    break;
                case 9:
                    key = 0xD5;
                    break;
                case 10:
                    key = 0x3B;
                    break;
                case 11:
                    key = 0xC5;
                    break;
                case 12:
                    key = 0xA3;
                    break;
                case 13:
                    key = 0xBB;
                    break;
                case 14:
                    key = 0x30;
                    break;
                case 15:
                    key = 0xEE;
                    break;
                case 16:
                    key = 0x7E;
                    break;
                case 17:
                    key = 0x1F;
                    break;
                case 18:
                    key = 0x69;
                    break;
                case 19:
                    key = 0xD1;
                    break;
                case 20:
                    key = 0xD0;
                    break;
                case 21:
                    key = 0x6A;
                    break;
                case 22:
                    key = 0xFC;
                    break;
                case 23:
                    key = 0x73;
                    break;
                case 24:
                    key = 0x68;
                    break;
                case 25:
                    key = 0x4C;
                    break;
                case 26:
                    key = 0x3C;
                    break;
                case 27:
                    key = 0xF8;
                    break;
                case 28:
                    key = 0xB6;
                    break;
                case 29:
                    key = 0x91;
                    break;
                case 30:
                    key = 0x58;
                    break;
                case 31:
                    key = 0x63;
                    break;
                case 32:
                    key = 0xD2;
                    break;
                case 33:
                    key = 0x77;
                    break;
                case 34:
                    key = 0x74;
                    break;
                case 35:
                    key = 0xA6;
                    break;
                case 36:
                    key = 0xD8;
                    break;
                case 37:
                    key = 0xF6;
                    break;
                case 38:
                    key = 0x33;
                    break;
                case 39:
                    key = 0x23;
                    break;
                case 40:
                    key = 0x70;
                    break;
                case 41:
                    key = 0x02;
                    break;
                case 42:
                    key = 0xB0;
                    break;
                case 43:
                    key = 0x93;
                    break;
                case 44:
                    key = 0xDB;
                    break;
                case 45:
                    key = 0x09;
                    break;
                case 46:
                    key = 0xC3;
                    break;
                case 47:
                    key = 0x5A;
                    break;
                case 48:
                    key = 0xF0;
                    break;
                case 49:
                    key = 0x40;
                    break;
                case 50:
                    key = 0x26;
                    break;
                case 51:
                    key = 0xEB;
                    break;
                case 52:
                    key = 0xC2;
                    break;
                case 53:
                    key = 0x8D;
                    break;
                case 54:
                    key = 0xB8;
                    break;
                case 55:
                    key = 0xA5;
                    break;
                case 56:
                    key = 0xD6;
                    break;
                case 57:
                    key = 0x17;
                    break;
                case 58:
                    key = 0xB3;
                    break;
                case 59:
                    key = 0x06;
                    break;
                case 60:
                    key = 0x03;
                    break;
                case 61:
                    key = 0x76;
                    break;
                case 62:
                    key = 0xB7;
                    break;
                case 63:
                    key = 0x75;
                    break;
                case 64:
                    key = 0xE8;
                    break;
                case 65:
                    key = 0x88;
                    break;
                case 66:
                    key = 0x18;
                    break;
                case 67:
                    key = 0x2F;
                    break;
                case 68:
                    key = 0x9F;
                    break;
                case 69:
                    key = 0x28;
                    break;
                case 70:
                    key = 0x60;
                    break;
                case 71:
                    key = 0x4D;
                    break;
                case 72:
                    key = 0xD3;
                    break;
                case 73:
                    key = 0x29;
                    break;
                case 74:
                    key = 0x7C;
                    break;
                case 75:
                    key = 0x0F;
                    break;
                case 76:
                    key = 0x54;
                    break;
                case 77:
                    key = 0xB9;
                    break;
                case 78:
                    key = 0x25;
                    break;
                case 79:
                    key = 0x13;
                    break;
                case 80:
                    key = 0x44;
                    break;
                case 81:
                    key = 0x1B;
                    break;
                case 82:
                    key = 0x6D;
                    break;
                case 83:
                    key = 0x7D;
                    break;
                case 84:
                    key = 0x90;
                    break;
                case 85:
                    key = 0x9D;
                    break;
                case 86:
                    key = 0xAB;
                    break;
                case 87:
                    key = 0x32;
                    break;
                case 88:
                    key = 0x87;
                    break;
                case 89:
                    key = 0xB4;
                    break;
                case 90:
                    key = 0x35;
                    break;
                case 91:
                    key = 0x14;
                    break;
                case 92:
                    key = 0x4F;
                    break;
                case 93:
                    key = 0xE0;
                    break;
                case 94:
                    key = 0x37;
                    break;
                case 95:
                    key = 0x48;
                    break;
                case 96:
                    key = 0x2C;
                    break;
                case 97:
                    key = 0xDC;
                    break;
                case 98:
                    key = 0xF5;
                    break;
                case 99:
                    key = 0x51;
                    break;
                case 100:
                    key = 0x84;
                    break;
                case 101:
                    key = 0x45;
                    break;
                case 102:
                    key = 0xA9;
                    break;
                case 103:
                    key = 0x0A;
                    break;
                case 104:
                    key = 0x9A;
                    break;
                case 105:
                    key = 0xFD;
                    break;
                case 106:
                    key = 0x79;
                    break;
                case 107:
                    key = 0x5B;
                    break;
                case 108:
                    key = 0x62;
                    break;
                case 109:
                    key = 0xA8;
                    break;
                case 110:
                    key = 0xFF;
                    break;
                case 111:
                    key = 0x01;
                    break;
                case 112:
                    key = 0xEC;
                    break;
                case 113:
                    key = 0x31;
                    break;
                case 114:
                    key = 0x2D;
                    break;
                case 115:
                    key = 0xBD;
                    break;
                case 116:
                    key = 0x56;
                    break;
                case 117:
                    key = 0x47;
                    break;
                case 118:
                    key = 0x5D;
                    break;
                case 119:
                    key = 0x57;
                    break;
                case 120:
                    key = 0x16;
                    break;
                case 121:
                    key = 0x3D;
                    break;
                case 122:
                    key = 0xC7;
                    break;
                case 123:
                    key = 0xA7;
                    break;
                case 124:
                    key = 0xCC;
                    break;
                case 125:
                    key = 0x38;
                    break;
                case 126:
                    key = 0xE4;
                    break;
                case 127:
                    key = 0xCF;
                    break;
                case 128:
                    key = 0xEF;
                    break;
                case 129:
                    key = 0x7F;
                    break;
                case 130:
                    key = 0xC4;
                    break;
                case 131:
                    key = 0xA2;
                    break;
                case 132:
                    key = 0x36;
                    break;
                case 133:
                    key = 0x10;
                    break;
                case 134:
                    key = 0x5E;
                    break;
                case 135:
                    key = 0xCE;
                    break;
                case 136:
                    key = 0xB2;
                    break;
                case 137:
                    key = 0x4B;
                    break;
                case 138:
                    key = 0x41;
                    break;
                case 139:
                    key = 0x39;
                    break;
                case 140:
                    key = 0xAE;
                    break;
                case 141:
                    key = 0x67;
                    break;
                case 142:
                    key = 0x97;
                    break;
                case 143:
                    key = 0x2B;
                    break;
                case 144:
                    key = 0x1E;
                    break;
                case 145:
                    key = 0x07;
                    break;
                case 146:
                    key = 0x0B;
                    break;
                case 147:
                    key = 0x49;
                    break;
                case 148:
                    key = 0x78;
                    break;
                case 149:
                    key = 0xE9;
                    break;
                case 150:
                    key = 0x1D;
                    break;
                case 151:
                    key = 0xCA;
                    break;
                case 152:
                    key = 0x19;
                    break;
                case 153:
                    key = 0xB1;
                    break;
                case 154:
                    key = 0xC1;
                    break;
                case 155:
                    key = 0xDD;
                    break;
                case 156:
                    key = 0xDF;
                    break;
                case 157:
                    key = 0x8B;
                    break;
                case 158:
                    key = 0x4A;
                    break;
                case 159:
                    key = 0x05;
                    break;
                case 160:
                    key = 0x7A;
                    break;
                case 161:
                    key = 0x64;
                    break;
                case 162:
                    key = 0x3F;
                    break;
                case 163:
                    key = 0xED;
                    break;
                case 164:
                    key = 0x4E;
                    break;
                case 165:
                    key = 0xF1;
                    break;
                case 166:
                    key = 0x34;
                    break;
                case 167:
                    key = 0x0D;
                    break;
                case 168:
                    key = 0x98;
                    break;
                case 169:
                    key = 0x15;
                    break;
                case 170:
                    key = 0x52;
                    break;
                case 171:
                    key = 0x1C;
                    break;
                case 172:
                    key = 0x8E;
                    break;
                case 173:
                    key = 0x3E;
                    break;
                case 174:
                    key = 0xD4;
                    break;
                case 175:
                    key = 0x89;
                    break;
                case 176:
                    key = 0x86;
                    break;
                case 177:
                    key = 0xA1;
                    break;
                case 178:
                    key = 0x6C;
                    break;
                case 179:
                    key = 0xEA;
                    break;
                case 180:
                    key = 0x27;
                    break;
                case 181:
                    key = 0x80;
                    break;
                case 182:
                    key = 0x2A;
                    break;
                case 183:
                    key = 0x1A;
                    break;
                case 184:
                    key = 0x5C;
                    break;
                case 185:
                    key = 0xC0;
                    break;
                case 186:
                    key = 0xDA;
                    break;
                case 187:
                    key = 0x55;
                    break;
                case 188:
                    key = 0xB5;
                    break;
                case 189:
                    key = 0x59;
                    break;
                case 190:
                    key = 0x2E;
                    break;
                case 191:
                    key = 0x08;
                    break;
                case 192:
                    key = 0xD7;
                    break;
                case 193:
                    key = 0x72;
                    break;
                case 194:
                    key = 0x50;
                    break;
                case 195:
                    key = 0xF4;
                    break;
                case 196:
                    key = 0x0E;
                    break;
                case 197:
                    key = 0x7B;
                    break;
                case 198:
                    key = 0x22;
                    break;
                case 199:
                    key = 0x61;
                    break;
                case 200:
                    key = 0xC6;
                    break;
                case 201:
                    key = 0x6F;
                    break;
                case 202:
                    key = 0x20;
                    break;
                case 203:
                    key = 0xCD;
                    break;
                case 204:
                    key = 0xF9;
                    break;
                case 205:
                    key = 0xBA;
                    break;
                case 206:
                    key = 0x43;
                    break;
                case 207:
                    key = 0xAA;
                    break;
                case 208:
                    key = 0x83;
                    break;
                case 209:
                    key = 0x6E;
                    break;
                case 210:
                    key = 0xA0;
                    break;
                case 211:
                    key = 0x71;
                    break;
                case 212:
                    key = 0x82;
                    break;
                case 213:
                    key = 0x96;
                    break;
                case 214:
                    key = 0x66;
                    break;
                case 215:
                    key = 0xFA;
                    break;
                case 216:
                    key = 0x42;
                    break;
                case 217:
                    key = 0xC9;
                    break;
                case 218:
                    key = 0x11;
                    break;
                case 219:
                    key = 0x95;
                    break;
                case 220:
                    key = 0xF3;
                    break;
                case 221:
                    key = 0x9E;
                    break;
                case 222:
                    key = 0xF2;
                    break;
                case 223:
                    key = 0x92;
                    break;
                case 224:
                    key = 0x04;
                    break;
                case 225:
                    key = 0x8A;
                    break;
                case 226:
                    key = 0x00;
                    break;
                case 227:
                    key = 0x85;
                    break;
                case 228:
                    key = 0x21;
                    break;
                case 229:
                    key = 0xAC;
                    break;
                case 230:
                    key = 0x3A;
                    break;
                case 231:
                    key = 0x5F;
                    break;
                case 232:
                    key = 0x94;
                    break;
                case 233:
                    key = 0xAD;
                    break;
                case 234:
                    key = 0x9B;
                    break;
                case 235:
                    key = 0x99;
                    break;
                case 236:
                    key = 0xC8;
                    break;
                case 237:
                    key = 0x8F;
                    break;
                case 238:
                    key = 0x9C;
                    break;
                case 239:
                    key = 0x53;
                    break;
                case 240:
                    key = 0xCB;
                    break;
                case 241:
                    key = 0xE3;
                    break;
                case 242:
                    key = 0x12;
                    break;
                case 243:
                    key = 0xAF;
                    break;
                case 244:
                    key = 0xFE;
                    break;
                case 245:
                    key = 0x81;
                    break;
                case 246:
                    key = 0xA4;
                    break;
                case 247:
                    key = 0xFB;
                    break;
                case 248:
                    key = 0xE5;
                    break;
                case 249:
                    key = 0xE7;
                    break;
                case 250:
                    key = 0xF7;
                    break;
                case 251:
                    key = 0x65;
                    break;
                case 252:
                    key = 0xBE;
                    break;
                case 253:
                    key = 0x24;
                    break;
                case 254:
                    key = 0x8C;
                    break;
                default:
                    key = 0x46;
            }
            int c0 = assist & 0xFF;
            int k0 = c0 - key;
            if (k0 < 0) {
                k0 = k0 + 256;
            }
            int c1 = (assist & 0xFFFF) >>> 8;
            int k1 = c1 - key;
            if (k1 < 0) {
                k1 = k1 + 256;
            }
            for (int i = 0; i < cs.length; i++) {
                if (i % 2 == 0) {
                    cs[i] = (char) (cs[i] ^ k0);
                    k0 = (((k0 >>> 3) | (k0 << 5)) ^ cs[i]) & 0xFF;
                }
                else {
                    cs[i] = (char) (cs[i] ^ k1);
                    k1 = (((k1 >>> 3) | (k1 << 5)) ^ cs[i]) & 0xFF;
                }
            }
            decodedStrings[index] = new String(cs).intern();
        }
        return decodedStrings[index];
    }

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    /* Unpacks the encoded string table from its length-prefixed chunks. */
    static {
        String[] strings = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        int chunkLength = '\u001d';
        int offset = -1;
        boolean lastPart = false;
        while (packedLength > 0) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 55;
                        break;
                    case 2:
                        key = 7;
                        break;
                    case 3:
                        key = 59;
                        break;
                    case 4:
                        key = 34;
                        break;
                    case 5:
                        key = 56;
                        break;
                    default:
                        key = 18;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0002';
            offset = -1;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[12];
    }

}
