/*
 * Turns a delimited request string into an MqttItem and back again. The static factories choose an
 * expected prefix, part count and strictness. create splits the request and checks the count, and
 * build walks the parts with one running index: prefix-specific fields come first, then the common
 * name, label, selector, retained, alias, version and value fields, with rules checked across
 * them. getEncoded and toStrings rebuild request strings from the fields. Error texts and the
 * charset come from a string table filled by the static initializer and decoded on demand by
 * lookupString.
 */
package com.soldanor.mqtt_extender.item4;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;
import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.ProtocolException;
import com.soldanor.mqtt_client.packet.QoS;
import com.soldanor.mqtt_extender.codec.PayloadCodec;
import com.soldanor.mqtt_extender.item2.ItemException;
import com.soldanor.mqtt_extender.item2.ItemPrefix;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public final class MqttItem {

  /**
   * Shared mutable flag across all instances and threads; build reads it at entry and inverts that
   * entry value only when ControlPacketImpl.flag is set.
   */
  public static boolean pending;
  private static final String EMPTY = "";
  /**
   * Serves both as the part count of a connection request and as the number of slots in the string
   * table below.
   */
  private static final int PART_COUNT = 12;

  /**
   * Strict connection parse: prepends the prefix text to the alias, and the result must split into
   * exactly 12 parts.
   */
  public static MqttItem forConnectionWithAlias(final String alias, final String prefix) {
    return create(ItemPrefix.CONNECTION_ITEM_PREFIX, prefix + "" + alias, true, PART_COUNT);
  }

  /**
   * Non-strict, so no Message is built and a blank version or value is accepted.
   */
  public static MqttItem parseConnection(final String request) {
    return create(ItemPrefix.CONNECTION_ITEM_PREFIX, request, false, PART_COUNT);
  }

  /**
   * 10 parts = prefix + qos + key + the 7 common fields.
   */
  public static MqttItem parseSubscribe(final String request) {
    return create(ItemPrefix.SUBSCRIBE_ITEM_PREFIX, request, false, 10);
  }

  /**
   * 8 parts = prefix + the 7 common fields; no prefix-specific fields are consumed for this
   * prefix.
   */
  public static MqttItem parseService(final String request) {
    return create(ItemPrefix.SERVICE_ITEM_PREFIX, request, false, 8);
  }

  public static MqttItem forSubscribe(final String request, final String prefix) {
    return create(ItemPrefix.SUBSCRIBE_ITEM_PREFIX, prefix + "" + request, true, 10);
  }

  /**
   * A null prefix skips the prefix check and every prefix-specific branch in build, leaving
   * exactly the 7 common fields.
   */
  public static MqttItem forTopic(final String request, final String prefix) {
    return create(null, prefix + "" + request, true, 7);
  }

  /**
   * Splits while keeping empty tokens, so adjacent separators still produce positional parts; a
   * wrong count raises ItemException whose message ends with the actual count, before build runs.
   */
  private static MqttItem create(final ItemPrefix itemPrefix, final String request, final boolean strict, final int length) {
    String[] parts = StringUtils.splitPreserveAllTokens(request, "");
    if (parts.length == length) {
      return build(itemPrefix, parts, strict);
    } else {
      throw new ItemException(lookupString(7086, 6515) + parts.length + "");
    }
  }

  /**
   * Two marker literals are checked before decoding: the first maps to null and EMPTY maps to an
   * empty string; anything else is URL-decoded with the charset name from the string table.
   */
  static String decodeValue(String field) {
    if ("".equals(field)) {
      return null;
    }
    if (EMPTY.equals(field)) {
      return StringUtils.EMPTY;
    }
    try {
      return URLDecoder.decode(field, lookupString(7087, 18762));
    } catch (UnsupportedEncodingException e) {
      // An unknown charset name surfaces as an unchecked exception rather than an ItemException.
      throw new RuntimeException(e);
    }
  }

  /**
   * Inverse of decodeValue for real text: both null and empty input return EMPTY, otherwise the
   * text is URL-encoded with a charset name from the table.
   */
  static String encodeValue(String field) {
    if (field == null) {
      return EMPTY;
    }
    if (field.isEmpty()) {
      return EMPTY;
    }
    try {
      return URLEncoder.encode(field, lookupString(7084, 11495));
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Each branch below advances indexParts, so the sums must equal the counts checked in create:
   * connection 1+4+7=12, subscribe 1+2+7=10, service 1+7=8, topic 0+7=7.
   */
  static MqttItem build(final ItemPrefix itemPrefix, final String[] parts, final boolean strict) {
    final boolean pendingOld = pending;
    final MqttItem mqttItem = new MqttItem();
    int indexParts = 0;
    if (itemPrefix != null) {
      String prefixText = parts[indexParts++];
      ItemPrefix foundPrefix = ItemPrefix.fromString(prefixText);

      // The first part must resolve to exactly the prefix the factory asked for; an unknown or
      // different prefix text is reported verbatim.
      if (!itemPrefix.equals(foundPrefix)) {
        throw new ItemException(lookupString(7075, -7095) + prefixText + "");
      }
      mqttItem.prefix = foundPrefix;
    }
    if (ItemPrefix.SUBSCRIBE_ITEM_PREFIX.equals(mqttItem.prefix)) {
      String qos = parts[indexParts++];
      // An empty qos leaves qos null; both a non-integer and an integer that QoS.fromValue rejects
      // raise the same ItemException.
      if (StringUtils.isNotEmpty(qos)) {
        try {
          mqttItem.qos = QoS.fromValue(Integer.parseInt(qos));
        } catch (NumberFormatException | ProtocolException e) {
          throw new ItemException(lookupString(7074, 6360) + qos + "");
        }
      }
      mqttItem.key = decodeValue(parts[indexParts++]);
    }
    // The four publish fields are always consumed to keep the index aligned, even when no Message
    // is built.
    if (ItemPrefix.CONNECTION_ITEM_PREFIX.equals(mqttItem.prefix)) {
      String qos = parts[indexParts++];
      String topic = parts[indexParts++];
      String retain = parts[indexParts++];
      String payload = parts[indexParts++];
      // A Message is built only in strict mode with a non-blank qos; retain becomes true only when
      // the field equals the marker literal, and the topic is URL-decoded while the payload goes
      // through the PayloadCodec singleton.
      if (strict && StringUtils.isNotBlank(qos)) {
        QoS qosPublish = null;
        try {
          qosPublish = QoS.fromValue(Integer.parseInt(qos));
        } catch (NumberFormatException | ProtocolException e) {
          throw new ItemException(lookupString(7085, -17172) + qos + "");
        }
        boolean retainPublish = retain.equals("");
        final byte[] payLoadBytes = PayloadCodec.getInstance().toBytes(payload);
        mqttItem.message = new Message(decodeValue(topic), payLoadBytes, qosPublish, retainPublish);
      }
    }
    // name is stored as given, unlike label and selector, which are URL-decoded.
    mqttItem.name = parts[indexParts++];
    mqttItem.label = decodeValue(parts[indexParts++]);
    mqttItem.selector = decodeValue(parts[indexParts++]);
    String retained = parts[indexParts++];
    String alias = parts[indexParts++];

    // Subscribe items may not carry a non-blank alias.
    if (ItemPrefix.SUBSCRIBE_ITEM_PREFIX.equals(mqttItem.prefix) && StringUtils.isNotBlank(alias)) {
      throw new ItemException(lookupString(7079, 7697) + alias + "");
    }
    // Without an alias the retained field must equal the marker literal and no publish Message may
    // be present, so both need an alias.
    if (StringUtils.isEmpty(alias) && !retained.equals("")) {
      throw new ItemException(lookupString(7073, -28540) + retained + "");
    }
    if (StringUtils.isEmpty(alias) && mqttItem.message != null) {
      throw new ItemException(lookupString(7072, -3194));
    }
    mqttItem.retained = retained.equals("");
    mqttItem.alias = alias;

    // commons-lang isNumeric accepts an empty string, so an empty version passes here and is
    // handled by the blank checks below; whitespace or a sign fails at once.
    String version = parts[indexParts++];
    if (!StringUtils.isNumeric(version)) {
      throw new ItemException(lookupString(7077, 23419) + version + "");
    }
    String value = parts[indexParts++];
    // Strict parsing demands both a version and a value; non-strict parsing substitutes a default
    // version from the table.
    if (strict && (StringUtils.isBlank(value) || StringUtils.isBlank(version))) {
      throw new ItemException(lookupString(7076, 1008));
    }
    if (StringUtils.isBlank(version)) {
      version = lookupString(7078, 11212);
    }
    // Digit runs too large for an int pass isNumeric but fail here, e.g. "99999999999", and get
    // the same error as a non-numeric version.
    try {
      mqttItem.version = Integer.parseInt(version);
    } catch (NumberFormatException e) {
      throw new ItemException(lookupString(7077, 23419) + version + "");
    }
    mqttItem.value = value;

    if (ControlPacketImpl.flag) {
      pending = !pendingOld;
    }
    return mqttItem;
  }

  private boolean retained;
  private String alias;
  private ItemPrefix prefix;
  private String selector;
  private QoS qos;
  private int version;
  private String name;
  private String value;
  private String key;
  private String label;
  private Message message;

  private MqttItem() {
  }

  /**
   * Compares all eleven instance fields; prefix and qos are compared by reference and message
   * through Message.equals, matching the fields hashed in hashCode.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    MqttItem mqttItem = (MqttItem) obj;
    if (retained != mqttItem.retained) return false;
    if (alias == null) {
      if (mqttItem.alias != null) return false;
    } else if (!alias.equals(mqttItem.alias)) return false;
    if (prefix != mqttItem.prefix) return false;
    if (selector == null) {
      if (mqttItem.selector != null) return false;
    } else if (!selector.equals(mqttItem.selector)) return false;
    if (qos != mqttItem.qos) return false;
    if (version != mqttItem.version) return false;
    if (name == null) {
      if (mqttItem.name != null) return false;
    } else if (!name.equals(mqttItem.name)) return false;
    if (value == null) {
      if (mqttItem.value != null) return false;
    } else if (!value.equals(mqttItem.value)) return false;
    if (key == null) {
      if (mqttItem.key != null) return false;
    } else if (!key.equals(mqttItem.key)) return false;
    if (label == null) {
      if (mqttItem.label != null) return false;
    } else if (!label.equals(mqttItem.label)) return false;
    if (message == null) {
      if (mqttItem.message != null) return false;
    } else if (!message.equals(mqttItem.message)) return false;
    return true;
  }

  public String getAlias() {
    return alias;
  }

  /**
   * Version and value are written only when an alias is present; otherwise their slots get EMPTY.
   */
  public String getEncoded() {
    return encodeFields(!isAliasEmpty());
  }

  /**
   * Each output element carries as many fields as the matching parse method expects: subscribe 10,
   * connection 12, service 8; an item without a prefix yields an empty array.
   */
  public String[] toStrings() {
    List<String> strings = new ArrayList<>();
    if (prefix != null) {
      switch (prefix) {
        case SUBSCRIBE_ITEM_PREFIX:
          // The qos slot is written as EMPTY, so a parsed qos is not carried into this string.
          strings.add(StringUtils.join(new String[]{
              prefix.getPrefix(), EMPTY, encodeValue(getKey()), getEncoded()
          }, ""));
          break;
        case CONNECTION_ITEM_PREFIX:
          // The four publish slots are written as EMPTY, so the Message is not encoded here.
          strings.add(StringUtils.join(new String[]{
              prefix.getPrefix(), EMPTY, EMPTY, EMPTY, EMPTY, getEncoded()
          }, ""));
          // An alias-less connection also yields a service string that keeps version and value,
          // which getEncoded leaves out for it.
          if (isAliasEmpty()) {
            strings.add(StringUtils.join(new String[]{
                ItemPrefix.SERVICE_ITEM_PREFIX.getPrefix(), encodeFields(true)
            }, ""));
          }
          break;
        default:
          break;
      }
    }
    return strings.toArray(new String[0]);
  }

  /**
   * Only label and selector are URL-encoded; name, alias and value are joined raw, and complete
   * decides whether version and value are written or replaced by EMPTY.
   */
  private String encodeFields(final boolean complete) {
    return StringUtils.join(new String[]{
        getName(), encodeValue(getLabel()), encodeValue(getSelector()), retained ? "" : "", getAlias(), complete ? String.valueOf(getVersion()) : EMPTY, complete ? getValue() : EMPTY
    }, "");
  }

  public String getSelector() {
    return selector;
  }

  public QoS getQos() {
    return qos;
  }

  public int getVersion() {
    return version;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public String getKey() {
    return key;
  }

  public String getLabel() {
    return label;
  }

  public Message getMessage() {
    return message;
  }

  /**
   * Standard 31-multiplier hash over the same fields equals compares, with the usual 1231/1237
   * constants for the boolean.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (retained ? 1231 : 1237);
    result = prime * result + ((alias == null) ? 0 : alias.hashCode());
    result = prime * result + ((prefix == null) ? 0 : prefix.hashCode());
    result = prime * result + ((selector == null) ? 0 : selector.hashCode());
    result = prime * result + ((qos == null) ? 0 : qos.hashCode());
    result = prime * result + version;
    result = prime * result + ((name == null) ? 0 : name.hashCode());
    result = prime * result + ((value == null) ? 0 : value.hashCode());
    result = prime * result + ((key == null) ? 0 : key.hashCode());
    result = prime * result + ((label == null) ? 0 : label.hashCode());
    result = prime * result + ((message == null) ? 0 : message.hashCode());
    return result;
  }

  public boolean isRetained() {
    return retained;
  }

  public boolean isAliasEmpty() {
    return StringUtils.isEmpty(alias);
  }

  @Override
  public String toString() {
    // Reflection includes every instance field, the Message too.
    return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
  }

  /**
   * Raw table entries produced by the static initializer, indexed 0..PART_COUNT-1.
   */
  private static final String[] encodedStrings;
  /**
   * Decoded entries, filled per slot on first use by lookupString.
   */
  private static final String[] internedStrings;

  // Splits the length-prefixed blobs into the encoded string table
  static {
    // The table has PART_COUNT slots, so the blobs can hold at most 12 chunks; a 13th would
    // overflow tmp.
    String[] tmp = new String[PART_COUNT];
    int x = 0;
    String blob = "";
    int len = blob.length();
    int chunk = 30;
    int pos = -1;
    boolean second = false;
    // The first chunk of a blob has a fixed length (30, or 24 for the second blob); after each
    // chunk the next char gives the next chunk length, and pos is pre-incremented to step past
    // that length char.
    while (len > 0) {
      pos++;
      char[] token = blob.substring(pos, pos + chunk).toCharArray();
      int p = 0;
      do {
        // XORs each char with a 7-value key cycling on its position, e.g. p=8 gives 8%7=1 and key
        // 109.
        token[p] = (char) (token[p] ^ (p%7==0?55:(p%7==1?109:(p%7==2?97:(p%7==3?122:(p%7==4?111:(p%7==5?90:77)))))));
        p++;
      } while (p < token.length);
      tmp[x++] = new String(token).intern();
      pos += chunk;
      if (pos < len) {
        chunk = blob.charAt(pos);
        continue;
      }
      // After the first blob runs out, the loop restarts once on the second blob; when that runs
      // out too, it stops.
      if (second) {
        break;
      }
      second = true;
      blob = "";
      len = blob.length();
      chunk = 24;
      pos = -1;
    }
    encodedStrings = tmp;
    internedStrings = new String[PART_COUNT];
  }

  // Decodes the table entry selected by id with the given key and caches it
  private static String lookupString(final int id, final int key) {
    // Maps a call-site id to a slot by XOR with 0x1BA4, e.g. 7086 gives 10 and 7075 gives 7.
    final int k = (id ^ 0x1BA4) & 0xFFFF;
    // An empty slot yields an empty string instead of an exception.
    if (encodedStrings[k] == null)
      return "";
    if (internedStrings[k] == null) {
      final char[] c = encodedStrings[k].toCharArray();
      int mask;
      // The low byte of the first char picks a mask from this 256-way table; 255 falls to the
      // default branch.
      switch (c[0] & 0xFF) {
        case 0: mask = 50; break;
        case 1: mask = 48; break;
        case 2: mask = 55; break;
        case 3: mask = 193; break;
        case 4: mask = 163; break;
        case 5: mask = 126; break;
        case 6: mask = 77; break;
        case 7: mask = 153; break;
        case 8: mask = 124; break;
        case 9: mask = 68; break;
        case 10: mask = 22; break;
        case 11: mask = 116; break;
        case 12: mask = 224; break;
        case 13: mask = 72; break;
        case 14: mask = 226; break;
        case 15: mask = 27; break;
        case 16: mask = 6; break;
        case 17: mask = 225; break;
        case 18: mask = 254; break;
        case 19: mask = 106; break;
        case 20: mask = 15; break;
        case 21: mask = 140; break;
        case 22: mask = 158; break;
        case 23: mask = 205; break;
        case 24: mask = 190; break;
        case 25: mask = 161; break;
        case 26: mask = 4; break;
        case 27: mask = 43; break;
        case 28: mask = 166; break;
        case 29: mask = 94; break;
        case 30: mask = 46; break;
        case 31: mask = 182; break;
        case 32: mask = 197; break;
        case 33: mask = 20; break;
        case 34: mask = 76; break;
        case 35: mask = 139; break;
        case 36: mask = 107; break;
        case 37: mask = 148; break;
        case 38: mask = 181; break;
        case 39: mask = 110; break;
        case 40: mask = 102; break;
        case 41: mask = 208; break;
        case 42: mask = 37; break;
        case 43: mask = 202; break;
        case 44: mask = 26; break;
        case 45: mask = 16; break;
        case 46: mask = 63; break;
        case 47: mask = 84; break;
        case 48: mask = 105; break;
        case 49: mask = 89; break;
        case 50: mask = 143; break;
        case 51: mask = 151; break;
        case 52: mask = 147; break;
        case 53: mask = 247; break;
        case 54: mask = 213; break;
        case 55: mask = 0; break;
        case 56: mask = 7; break;
        case 57: mask = 244; break;
        case 58: mask = 167; break;
        case 59: mask = 13; break;
        case 60: mask = 36; break;
        case 61: mask = 186; break;
        case 62: mask = 155; break;
        case 63: mask = 83; break;
        case 64: mask = 67; break;
        case 65: mask = 52; break;
        case 66: mask = 234; break;
        case 67: mask = 33; break;
        case 68: mask = 78; break;
        case 69: mask = 173; break;
        case 70: mask = 164; break;
        case 71: mask = 216; break;
        case 72: mask = 98; break;
        case 73: mask = 104; break;
        case 74: mask = 243; break;
        case 75: mask = 103; break;
        case 76: mask = 129; break;
        case 77: mask = 39; break;
        case 78: mask = 71; break;
        case 79: mask = 134; break;
        case 80: mask = 47; break;
        case 81: mask = 54; break;
        case 82: mask = 88; break;
        case 83: mask = 252; break;
        case 84: mask = 179; break;
        case 85: mask = 51; break;
        case 86: mask = 73; break;
        case 87: mask = 132; break;
        case 88: mask = 159; break;
        case 89: mask = 90; break;
        case 90: mask = 253; break;
        case 91: mask = 92; break;
        case 92: mask = 241; break;
        case 93: mask = 130; break;
        case 94: mask = 176; break;
        case 95: mask = 201; break;
        case 96: mask = 178; break;
        case 97: mask = 169; break;
        case 98: mask = 14; break;
        case 99: mask = 235; break;
        case 100: mask = 214; break;
        case 101: mask = 19; break;
        case 102: mask = 97; break;
        case 103: mask = 99; break;
        case 104: mask = 207; break;
        case 105: mask = 221; break;
        case 106: mask = 137; break;
        case 107: mask = 162; break;
        case 108: mask = 239; break;
        case 109: mask = 199; break;
        case 110: mask = 168; break;
        case 111: mask = 95; break;
        case 112: mask = 2; break;
        case 113: mask = 40; break;
        case 114: mask = 112; break;
        case 115: mask = 145; break;
        case 116: mask = 171; break;
        case 117: mask = 230; break;
        case 118: mask = 74; break;
        case 119: mask = 217; break;
        case 120: mask = 232; break;
        case 121: mask = 198; break;
        case 122: mask = 231; break;
        case 123: mask = 113; break;
        case 124: mask = 233; break;
        case 125: mask = 114; break;
        case 126: mask = 117; break;
        case 127: mask = 3; break;
        case 128: mask = 249; break;
        case 129: mask = 23; break;
        case 130: mask = 154; break;
        case 131: mask = 150; break;
        case 132: mask = 127; break;
        case 133: mask = 64; break;
        case 134: mask = 29; break;
        case 135: mask = 206; break;
        case 136: mask = 228; break;
        case 137: mask = 175; break;
        case 138: mask = 218; break;
        case 139: mask = 195; break;
        case 140: mask = 203; break;
        case 141: mask = 1; break;
        case 142: mask = 185; break;
        case 143: mask = 49; break;
        case 144: mask = 100; break;
        case 145: mask = 238; break;
        case 146: mask = 111; break;
        case 147: mask = 5; break;
        case 148: mask = 245; break;
        case 149: mask = 82; break;
        case 150: mask = 120; break;
        case 151: mask = 131; break;
        case 152: mask = 75; break;
        case 153: mask = 118; break;
        case 154: mask = 128; break;
        case 155: mask = 93; break;
        case 156: mask = 11; break;
        case 157: mask = 38; break;
        case 158: mask = 42; break;
        case 159: mask = 229; break;
        case 160: mask = 236; break;
        case 161: mask = 18; break;
        case 162: mask = 144; break;
        case 163: mask = 8; break;
        case 164: mask = 165; break;
        case 165: mask = 174; break;
        case 166: mask = 172; break;
        case 167: mask = 160; break;
        case 168: mask = 60; break;
        case 169: mask = 219; break;
        case 170: mask = 115; break;
        case 171: mask = 135; break;
        case 172: mask = 119; break;
        case 173: mask = 251; break;
        case 174: mask = 65; break;
        case 175: mask = 149; break;
        case 176: mask = 21; break;
        case 177: mask = 141; break;
        case 178: mask = 142; break;
        case 179: mask = 194; break;
        case 180: mask = 242; break;
        case 181: mask = 184; break;
        case 182: mask = 248; break;
        case 183: mask = 255; break;
        case 184: mask = 246; break;
        case 185: mask = 133; break;
        case 186: mask = 31; break;
        case 187: mask = 24; break;
        case 188: mask = 183; break;
        case 189: mask = 58; break;
        case 190: mask = 101; break;
        case 191: mask = 56; break;
        case 192: mask = 121; break;
        case 193: mask = 17; break;
        case 194: mask = 87; break;
        case 195: mask = 30; break;
        case 196: mask = 66; break;
        case 197: mask = 12; break;
        case 198: mask = 189; break;
        case 199: mask = 240; break;
        case 200: mask = 45; break;
        case 201: mask = 211; break;
        case 202: mask = 223; break;
        case 203: mask = 35; break;
        case 204: mask = 177; break;
        case 205: mask = 237; break;
        case 206: mask = 200; break;
        case 207: mask = 191; break;
        case 208: mask = 79; break;
        case 209: mask = 53; break;
        case 210: mask = 136; break;
        case 211: mask = 108; break;
        case 212: mask = 91; break;
        case 213: mask = 122; break;
        case 214: mask = 109; break;
        case 215: mask = 146; break;
        case 216: mask = 188; break;
        case 217: mask = 34; break;
        case 218: mask = 32; break;
        case 219: mask = 86; break;
        case 220: mask = 157; break;
        case 221: mask = 220; break;
        case 222: mask = 152; break;
        case 223: mask = 69; break;
        case 224: mask = 70; break;
        case 225: mask = 10; break;
        case 226: mask = 227; break;
        case 227: mask = 123; break;
        case 228: mask = 156; break;
        case 229: mask = 85; break;
        case 230: mask = 81; break;
        case 231: mask = 192; break;
        case 232: mask = 210; break;
        case 233: mask = 41; break;
        case 234: mask = 44; break;
        case 235: mask = 57; break;
        case 236: mask = 170; break;
        case 237: mask = 180; break;
        case 238: mask = 62; break;
        case 239: mask = 138; break;
        case 240: mask = 187; break;
        case 241: mask = 125; break;
        case 242: mask = 212; break;
        case 243: mask = 215; break;
        case 244: mask = 196; break;
        case 245: mask = 250; break;
        case 246: mask = 80; break;
        case 247: mask = 9; break;
        case 248: mask = 96; break;
        case 249: mask = 25; break;
        case 250: mask = 209; break;
        case 251: mask = 61; break;
        case 252: mask = 222; break;
        case 253: mask = 204; break;
        case 254: mask = 59; break;
        default: mask = 28; break;
      }
      // The low and high bytes of key each have the mask subtracted and are wrapped into 0..255;
      // the 0xFFFF mask also handles negative keys, e.g. -7095 becomes 58441, low byte 73 and high
      // byte 228.
      final int kv = (key & 0xFF) - mask;
      final int kw = ((key & 0xFFFF) >>> 0x08) - mask;

      int r = kv < 0 ? kv + 0x100 : kv;
      int z = kw < 0 ? kw + 0x100 : kw;

      // Even and odd positions use separate rolling keys; after each char its key is rotated right
      // by 3 within 8 bits and XORed with the decoded char, so each output depends on all earlier
      // ones on the same side.
      for (int l = 0; l < c.length; l++) {
        if ((l % 2) == 0) {
          c[l] = (char) (c[l] ^ r);
          r = (((r >>> 0x03) | (r << 0x05)) ^ c[l]) & 0xFF;
        } else {
          c[l] = (char) (c[l] ^ z);
          z = (((z >>> 0x03) | (z << 0x05)) ^ c[l]) & 0xFF;
        }
      }
      // Later calls for this slot return the cached interned string without decoding again.
      internedStrings[k] = new String(c).intern();
    }
    return internedStrings[k];
  }
}
