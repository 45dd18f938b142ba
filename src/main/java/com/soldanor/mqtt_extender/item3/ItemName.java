package com.soldanor.mqtt_extender.item3;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;
import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.ProtocolException;
import com.soldanor.mqtt_client.packet.QoS;
import com.soldanor.mqtt_extender.codec.StringCodec;
import com.soldanor.mqtt_extender.item2.ItemException;
import com.soldanor.mqtt_extender.item2.ItemPrefix;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public final class ItemName {

    private static final String EMPTY = "";

    private static final int FIELD_COUNT = 12;

    private ItemPrefix type;

    private QoS qos;

    private String alias;

    private String group;

    private String user;

    private String schema;

    private boolean retained;

    private String filter;

    private String data;

    private int index;

    private Message message;

    public static final AtomicInteger sequence = new AtomicInteger();

    public static ItemName newConnection(String mode, String connectionGroup) {

        return parseFields(ItemType.CONNECTION_ITEM_PREFIX, connectionGroup + EMPTY + mode, true, FIELD_COUNT);
    }

    public static ItemName parseConnection(String item) {

        return parseFields(ItemType.CONNECTION_ITEM_PREFIX, item, false, FIELD_COUNT);
    }

    public static ItemName parseSubscribe(String item) {

        return parseFields(ItemType.SUBSCRIBE_ITEM_PREFIX, item, false, 10);
    }

    public static ItemName parseService(String item) {

        return parseFields(ItemType.SERVICE_ITEM_PREFIX, item, false, 8);
    }

    public static ItemName newSubscribe(String group, String qos) {

        return parseFields(ItemType.SUBSCRIBE_ITEM_PREFIX, qos + EMPTY + group, true, 10);
    }

    public static ItemName newEntry(String connectionGroup, String topic) {

        return parseFields(null, topic + EMPTY + connectionGroup, true, 7);
    }

    private static ItemName parseFields(ItemType prefix, String item, boolean strict, int total) {

        String[] fields = StringUtils.splitPreserveAllTokens(item, EMPTY);
        if (fields.length != total) {
            throw new ItemException(decodeString(-32728, 24572) + fields.length + EMPTY);
        }
        return fromFields(prefix, fields, strict);
    }

    static String urlDecode(String field) {

        if (EMPTY.equals(field)) {
            return null;
        }
        if (EMPTY.equals(field)) {
            return EMPTY;
        }
        try {
            return URLDecoder.decode(field, decodeString(-32735, 3754));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    static String urlEncode(String field) {

        if (field == null) {
            return EMPTY;
        }
        if (field.isEmpty()) {
            return EMPTY;
        }
        try {
            return URLEncoder.encode(field, decodeString(-32734, -21207));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    static ItemName fromFields(ItemType prefix, String[] fields, boolean strict) {

        ItemName itemName = new ItemName();
        int position = 0;
        if (prefix != null) {
            String read = fields[position++];
            ItemPrefix current = ItemType.fromPrefix(read);
            if (!prefix.equals(current)) {
                throw new ItemException(decodeString(-32732, -17003) + read + EMPTY);
            }
            itemName.type = current;
        }
        if (ItemType.SUBSCRIBE_ITEM_PREFIX.equals(itemName.type)) {
            String read = fields[position++];
            if (StringUtils.isNotEmpty(read)) {
                boolean valid = false;
                try {
                    itemName.qos = QoS.fromValue(Integer.parseInt(read));
                    valid = true;
                } catch (NumberFormatException | ProtocolException e) {
                }
                if (!valid) {
                    throw new ItemException(decodeString(-32731, 19911) + read + EMPTY);
                }
            }
            itemName.alias = urlDecode(fields[position++]);
        }
        if (ItemType.CONNECTION_ITEM_PREFIX.equals(itemName.type)) {
            String qosValue = fields[position++];
            String topic = fields[position++];
            String retain = fields[position++];
            String data = fields[position++];
            if (strict && StringUtils.isNotBlank(qosValue)) {
                QoS qos = null;
                boolean valid = false;
                try {
                    qos = QoS.fromValue(Integer.parseInt(qosValue));
                    valid = true;
                } catch (NumberFormatException | ProtocolException e) {
                }
                if (!valid) {
                    throw new ItemException(decodeString(-32725, -23537) + qosValue + EMPTY);
                }
                boolean willRetained = retain.equals(EMPTY);
                byte[] payload = StringCodec.getInstance().decode(data);
                itemName.message = new Message(urlDecode(topic), payload, qos, willRetained);
            }
        }
        String field = fields[position++];
        itemName.group = field;
        field = fields[position++];
        itemName.user = urlDecode(field);
        field = fields[position++];
        itemName.schema = urlDecode(field);
        String retained = fields[position++];
        String filter = fields[position++];
        if (ItemType.SUBSCRIBE_ITEM_PREFIX.equals(itemName.type) && StringUtils.isNotBlank(filter)) {
            throw new ItemException(decodeString(-32727, 8198) + filter + EMPTY);
        }
        if (StringUtils.isEmpty(filter) && !retained.equals(EMPTY)) {
            throw new ItemException(decodeString(-32729, -16198) + retained + EMPTY);
        }
        if (StringUtils.isEmpty(filter) && itemName.message != null) {
            throw new ItemException(decodeString(-32730, -6495));
        }
        itemName.retained = retained.equals(EMPTY);
        itemName.filter = filter;
        String idx = fields[position++];
        if (!StringUtils.isNumeric(idx)) {
            throw new ItemException(decodeString(-32736, -30744) + idx + EMPTY);
        }
        String data = fields[position++];
        if (strict && (StringUtils.isBlank(data) || StringUtils.isBlank(idx))) {
            throw new ItemException(decodeString(-32733, -26368));
        }
        if (StringUtils.isBlank(idx)) {
            idx = decodeString(-32726, 14204);
        }
        try {
            itemName.index = Integer.parseInt(idx);
        } catch (NumberFormatException e) {
            throw new ItemException(decodeString(-32736, -30744) + idx + EMPTY);
        }
        itemName.data = data;
        if (ControlPacketImpl.toggled) {
            sequence.incrementAndGet();
        }
        return itemName;
    }

    private ItemName() {

    }

    public String getFilter() {

        return filter;
    }

    public String formatKey() {

        return format(!isFilterEmpty());
    }

    public String[] toItemStrings() {

        List<String> itemNames = new ArrayList<>();
        if (type != null) {
            switch (type) {
            case SUBSCRIBE_ITEM_PREFIX:
                itemNames.add(StringUtils.join(
                        new String[] { type.getPrefix(), EMPTY, urlEncode(getAlias()), formatKey() }, EMPTY));
                break;
            case CONNECTION_ITEM_PREFIX:
                itemNames.add(StringUtils.join(
                        new String[] { type.getPrefix(), EMPTY, EMPTY, EMPTY, EMPTY, formatKey() }, EMPTY));
                if (isFilterEmpty()) {
                    itemNames.add(StringUtils.join(
                            new String[] { ItemType.SERVICE_ITEM_PREFIX.getPrefix(), format(true) }, EMPTY));
                }
                break;
            default:
                break;
            }
        }
        return itemNames.toArray(new String[0]);
    }

    public String getSchema() {

        return schema;
    }

    public QoS getQos() {

        return qos;
    }

    public int getIndex() {

        return index;
    }

    public String getGroup() {

        return group;
    }

    public String getData() {

        return data;
    }

    public String getAlias() {

        return alias;
    }

    public String getUser() {

        return user;
    }

    public Message getMessage() {

        return message;
    }

    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        result = prime * result + (retained ? 1231 : 1237);
        result = prime * result + (filter == null ? 0 : filter.hashCode());
        result = prime * result + (type == null ? 0 : type.hashCode());
        result = prime * result + (schema == null ? 0 : schema.hashCode());
        result = prime * result + (qos == null ? 0 : qos.hashCode());
        result = prime * result + index;
        result = prime * result + (group == null ? 0 : group.hashCode());
        result = prime * result + (data == null ? 0 : data.hashCode());
        result = prime * result + (alias == null ? 0 : alias.hashCode());
        result = prime * result + (user == null ? 0 : user.hashCode());
        result = prime * result + (message == null ? 0 : message.hashCode());
        return result;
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
        ItemName other = (ItemName) obj;
        if (retained != other.retained) {
            return false;
        }
        if (filter == null) {
            if (other.filter != null) {
                return false;
            }
        } else if (!filter.equals(other.filter)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        if (schema == null) {
            if (other.schema != null) {
                return false;
            }
        } else if (!schema.equals(other.schema)) {
            return false;
        }
        if (qos != other.qos) {
            return false;
        }
        if (index != other.index) {
            return false;
        }
        if (group == null) {
            if (other.group != null) {
                return false;
            }
        } else if (!group.equals(other.group)) {
            return false;
        }
        if (data == null) {
            if (other.data != null) {
                return false;
            }
        } else if (!data.equals(other.data)) {
            return false;
        }
        if (alias == null) {
            if (other.alias != null) {
                return false;
            }
        } else if (!alias.equals(other.alias)) {
            return false;
        }
        if (user == null) {
            if (other.user != null) {
                return false;
            }
        } else if (!user.equals(other.user)) {
            return false;
        }
        if (message == null) {
            if (other.message != null) {
                return false;
            }
        } else if (!message.equals(other.message)) {
            return false;
        }
        return true;
    }

    public boolean isRetained() {

        return retained;
    }

    public boolean isFilterEmpty() {

        return StringUtils.isEmpty(filter);
    }

    @Override
    public String toString() {

        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    private String format(boolean complete) {

        return StringUtils.join(new String[] { getGroup(), urlEncode(getUser()),
                urlEncode(getSchema()), retained ? EMPTY : EMPTY, getFilter(),
                complete ? String.valueOf(getIndex()) : EMPTY, complete ? getData() : EMPTY },
                EMPTY);
    }

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    // Unpacks the string table that decodeString reads from.
    static {
        String[] decoded = new String[12];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u001d';
        int offset = -1;
        boolean lastBlob = false;
        while (blobLength > 0) {
            offset++;
            char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0002';
            offset = -1;
            lastBlob = true;
        }
        encodedStrings = decoded;
        decodedStrings = new String[12];
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int id, int key) {

        int index = (id ^ 0xffff8020) & 0xffff;
        if (encodedStrings[index] == null) {
            return EMPTY;
        }
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 124;
                    break;
                case 1:
                    base = 167;
                    break;
                case 2:
                    base = 42;
                    break;
                case 3:
                    base = 4;
                    break;
                case 4:
                    base = 25;
                    break;
                case 5:
                    base = 142;
                    break;
                case 6:
                    base = 59;
                    break;
                case 7:
                    base = 195;
                    break;
                case 8:
                    base = 41;
                    break;
                case 9:
                    base = 116;
                    break;
                case 10:
                    base = 187;
                    break;
                case 11:
                    base = 72;
                    break;
                case 12:
                    base = 231;
                    break;
                case 13:
                    base = 154;
                    break;
                case 14:
                    base = 56;
                    break;
                case 15:
                    base = 151;
                    break;
                case 16:
                    base = 24;
                    break;
                case 17:
                    base = 3;
                    break;
                case 18:
                    base = 125;
                    break;
                case 19:
                    base = 232;
                    break;
                case 20:
                    base = 84;
                    break;
                case 21:
                    base = 168;
                    break;
                case 22:
                    base = 78;
                    break;
                case 23:
                    base = 52;
                    break;
                case 24:
                    base = 86;
                    break;
                case 25:
                    base = 76;
                    break;
                case 26:
                    base = 177;
                    break;
                case 27:
                    base = 174;
                    break;
                case 28:
                    base = 87;
                    break;
                case 29:
                    base = 230;
                    break;
                case 30:
                    base = 118;
                    break;
                case 31:
                    base = 148;
                    break;
                case 32:
                    base = 35;
                    break;
                case 33:
                    base = 241;
                    break;
                case 34:
                    base = 88;
                    break;
                case 35:
                    base = 184;
                    break;
                case 36:
                    base = 7;
                    break;
                case 37:
                    base = 43;
                    break;
                case 38:
                    base = 239;
                    break;
                case 39:
                    base = 183;
                    break;
                case 40:
                    base = 194;
                    break;
                case 41:
                    base = 131;
                    break;
                case 42:
                    base = 58;
                    break;
                case 43:
                    base = 51;
                    break;
                case 44:
                    base = 214;
                    break;
                case 45:
                    base = 149;
                    break;
                case 46:
                    base = 94;
                    break;
                case 47:
                    base = 53;
                    break;
                case 48:
                    base = 229;
                    break;
                case 49:
                    base = 235;
                    break;
                case 50:
                    base = 107;
                    break;
                case 51:
                    base = 1;
                    break;
                case 52:
                    base = 221;
                    break;
                case 53:
                    base = 159;
                    break;
                case 54:
                    base = 90;
                    break;
                case 55:
                    base = 112;
                    break;
                case 56:
                    base = 32;
                    break;
                case 57:
                    base = 48;
                    break;
                case 58:
                    base = 143;
                    break;
                case 59:
                    base = 158;
                    break;
                case 60:
                    base = 205;
                    break;
                case 61:
                    base = 120;
                    break;
                case 62:
                    base = 233;
                    break;
                case 63:
                    base = 188;
                    break;
                case 64:
                    base = 224;
                    break;
                case 65:
                    base = 38;
                    break;
                case 66:
                    base = 169;
                    break;
                case 67:
                    base = 185;
                    break;
                case 68:
                    base = 163;
                    break;
                case 69:
                    base = 210;
                    break;
                case 70:
                    base = 45;
                    break;
                case 71:
                    base = 225;
                    break;
                case 72:
                    base = 133;
                    break;
                case 73:
                    base = 181;
                    break;
                case 74:
                    base = 60;
                    break;
                case 75:
                    base = 113;
                    break;
                case 76:
                    base = 161;
                    break;
                case 77:
                    base = 182;
                    break;
                case 78:
                    base = 254;
                    break;
                case 79:
                    base = 111;
                    break;
                case 80:
                    base = 141;
                    break;
                case 81:
                    base = 208;
                    break;
                case 82:
                    base = 34;
                    break;
                case 83:
                    base = 216;
                    break;
                case 84:
                    base = 31;
                    break;
                case 85:
                    base = 236;
                    break;
                case 86:
                    base = 102;
                    break;
                case 87:
                    base = 204;
                    break;
                case 88:
                    base = 13;
                    break;
                case 89:
                    base = 117;
                    break;
                case 90:
                    base = 179;
                    break;
                case 91:
                    base = 209;
                    break;
                case 92:
                    base = 15;
                    break;
                case 93:
                    base = 247;
                    break;
                case 94:
                    base = 96;
                    break;
                case 95:
                    base = 64;
                    break;
                case 96:
                    base = 172;
                    break;
                case 97:
                    base = 101;
                    break;
                case 98:
                    base = 115;
                    break;
                case 99:
                    base = 255;
                    break;
                case 100:
                    base = 106;
                    break;
                case 101:
                    base = 80;
                    break;
                case 102:
                    base = 123;
                    break;
                case 103:
                    base = 155;
                    break;
                case 104:
                    base = 139;
                    break;
                case 105:
                    base = 128;
                    break;
                case 106:
                    base = 121;
                    break;
                case 107:
                    base = 110;
                    break;
                case 108:
                    base = 176;
                    break;
                case 109:
                    base = 206;
                    break;
                case 110:
                    base = 18;
                    break;
                case 111:
                    base = 198;
                    break;
                case 112:
                    base = 250;
                    break;
                case 113:
                    base = 138;
                    break;
                case 114:
                    base = 170;
                    break;
                case 115:
                    base = 11;
                    break;
                case 116:
                    base = 137;
                    break;
                case 117:
                    base = 81;
                    break;
                case 118:
                    base = 104;
                    break;
                case 119:
                    base = 135;
                    break;
                case 120:
                    base = 17;
                    break;
                case 121:
                    base = 140;
                    break;
                case 122:
                    base = 74;
                    break;
                case 123:
                    base = 26;
                    break;
                case 124:
                    base = 98;
                    break;
                case 125:
                    base = 223;
                    break;
                case 126:
                    base = 193;
                    break;
                case 127:
                    base = 127;
                    break;
                case 128:
                    base = 85;
                    break;
                case 129:
                    base = 202;
                    break;
                case 130:
                    base = 201;
                    break;
                case 131:
                    base = 157;
                    break;
                case 132:
                    base = 27;
                    break;
                case 133:
                    base = 68;
                    break;
                case 134:
                    base = 12;
                    break;
                case 135:
                    base = 91;
                    break;
                case 136:
                    base = 150;
                    break;
                case 137:
                    base = 145;
                    break;
                case 138:
                    base = 19;
                    break;
                case 139:
                    base = 249;
                    break;
                case 140:
                    base = 162;
                    break;
                case 141:
                    base = 79;
                    break;
                case 142:
                    base = 23;
                    break;
                case 143:
                    base = 246;
                    break;
                case 144:
                    base = 153;
                    break;
                case 145:
                    base = 55;
                    break;
                case 146:
                    base = 93;
                    break;
                case 147:
                    base = 189;
                    break;
                case 148:
                    base = 36;
                    break;
                case 149:
                    base = 160;
                    break;
                case 150:
                    base = 199;
                    break;
                case 151:
                    base = 2;
                    break;
                case 152:
                    base = 57;
                    break;
                case 153:
                    base = 226;
                    break;
                case 154:
                    base = 207;
                    break;
                case 155:
                    base = 6;
                    break;
                case 156:
                    base = 97;
                    break;
                case 157:
                    base = 105;
                    break;
                case 158:
                    base = 75;
                    break;
                case 159:
                    base = 213;
                    break;
                case 160:
                    base = 61;
                    break;
                case 161:
                    base = 234;
                    break;
                case 162:
                    base = 49;
                    break;
                case 163:
                    base = 196;
                    break;
                case 164:
                    base = 156;
                    break;
                case 165:
                    base = 242;
                    break;
                case 166:
                    base = 217;
                    break;
                case 167:
                    base = 215;
                    break;
                case 168:
                    base = 70;
                    break;
                case 169:
                    base = 65;
                    break;
                case 170:
                    base = 251;
                    break;
                case 171:
                    base = 5;
                    break;
                case 172:
                    base = 212;
                    break;
                case 173:
                    base = 119;
                    break;
                case 174:
                    base = 39;
                    break;
                case 175:
                    base = 10;
                    break;
                case 176:
                    base = 240;
                    break;
                case 177:
                    base = 47;
                    break;
                case 178:
                    base = 114;
                    break;
                case 179:
                    base = 29;
                    break;
                case 180:
                    base = 227;
                    break;
                case 181:
                    base = 66;
                    break;
                case 182:
                    base = 252;
                    break;
                case 183:
                    base = 146;
                    break;
                case 184:
                    base = 63;
                    break;
                case 185:
                    base = 211;
                    break;
                case 186:
                    base = 245;
                    break;
                case 187:
                    base = 126;
                    break;
                case 188:
                    base = 69;
                    break;
                case 189:
                    base = 28;
                    break;
                case 190:
                    base = 219;
                    break;
                case 191:
                    base = 147;
                    break;
                case 192:
                    base = 197;
                    break;
                case 193:
                    base = 166;
                    break;
                case 194:
                    base = 44;
                    break;
                case 195:
                    base = 186;
                    break;
                case 196:
                    base = 71;
                    break;
                case 197:
                    base = 14;
                    break;
                case 198:
                    base = 134;
                    break;
                case 199:
                    base = 82;
                    break;
                case 200:
                    base = 218;
                    break;
                case 201:
                    base = 50;
                    break;
                case 202:
                    base = 108;
                    break;
                case 203:
                    base = 238;
                    break;
                case 204:
                    base = 173;
                    break;
                case 205:
                    base = 130;
                    break;
                case 206:
                    base = 92;
                    break;
                case 207:
                    base = 171;
                    break;
                case 208:
                    base = 8;
                    break;
                case 209:
                    base = 54;
                    break;
                case 210:
                    base = 103;
                    break;
                case 211:
                    base = 95;
                    break;
                case 212:
                    base = 89;
                    break;
                case 213:
                    base = 109;
                    break;
                case 214:
                    base = 132;
                    break;
                case 215:
                    base = 237;
                    break;
                case 216:
                    base = 16;
                    break;
                case 217:
                    base = 30;
                    break;
                case 218:
                    base = 37;
                    break;
                case 219:
                    base = 62;
                    break;
                case 220:
                    base = 192;
                    break;
                case 221:
                    base = 178;
                    break;
                case 222:
                    base = 136;
                    break;
                case 223:
                    base = 46;
                    break;
                case 224:
                    base = 73;
                    break;
                case 225:
                    base = 165;
                    break;
                case 226:
                    base = 122;
                    break;
                case 227:
                    base = 190;
                    break;
                case 228:
                    base = 152;
                    break;
                case 229:
                    base = 164;
                    break;
                case 230:
                    base = 228;
                    break;
                case 231:
                    base = 99;
                    break;
                case 232:
                    base = 129;
                    break;
                case 233:
                    base = 248;
                    break;
                case 234:
                    base = 0;
                    break;
                case 235:
                    base = 244;
                    break;
                case 236:
                    base = 253;
                    break;
                case 237:
                    base = 9;
                    break;
                case 238:
                    base = 40;
                    break;
                case 239:
                    base = 175;
                    break;
                case 240:
                    base = 200;
                    break;
                case 241:
                    base = 33;
                    break;
                case 242:
                    base = 220;
                    break;
                case 243:
                    base = 100;
                    break;
                case 244:
                    base = 67;
                    break;
                case 245:
                    base = 203;
                    break;
                case 246:
                    base = 180;
                    break;
                case 247:
                    base = 21;
                    break;
                case 248:
                    base = 191;
                    break;
                case 249:
                    base = 22;
                    break;
                case 250:
                    base = 83;
                    break;
                case 251:
                    base = 222;
                    break;
                case 252:
                    base = 20;
                    break;
                case 253:
                    base = 243;
                    break;
                case 254:
                    base = 77;
                    break;
                default:
                    base = 144;
                    break;
            }
            int k1 = (key & 0xff) - base;
            if (k1 < 0) {
                k1 += 256;
            }
            int k2 = ((key & 0xffff) >>> 8) - base;
            if (k2 < 0) {
                k2 += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] ^= k1;
                    k1 = ((k1 >>> 3) | (k1 << 5)) ^ chars[j];
                    k1 &= 0xff;
                } else {
                    chars[j] ^= k2;
                    k2 = ((k2 >>> 3) | (k2 << 5)) ^ chars[j];
                    k2 &= 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
