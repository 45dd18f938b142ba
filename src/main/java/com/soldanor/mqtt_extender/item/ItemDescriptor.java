/*
 * Parses and rebuilds item descriptors, which are delimited item names whose parts are read by
 * position into a value object. The public factories choose a prefix, a required part count and
 * whether to validate. parseItem then splits the text, and fromParts walks the parts with one
 * running index: first an optional prefix, then a block tied to that prefix (QoS and filter for
 * subscribe items; QoS, topic, retained flag and payload for connection items), then a common
 * block of seven parts. serialize, toKey and toParts write the common block back in the same
 * order. Exception messages and some constants come from decryptString, which decodes entries of a
 * static table once and caches them.
 */
package com.soldanor.mqtt_extender.item;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;
import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.ProtocolException;
import com.soldanor.mqtt_client.packet.QoS;
import com.soldanor.mqtt_extender.codec.PayloadDecoder;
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

/**
 * Instances are created only through fromParts because the constructor is private, and no method
 * of this class changes a field after fromParts returns.
 */
public final class ItemDescriptor {

	/**
	 * Strict mode means a non-blank QoS part yields a Message, and a blank buffer size or payload
	 * is rejected; the joined text must still split into exactly ITEM_PART_COUNT parts.
	 */
	public static ItemDescriptor createConnectionItem(String dataAdapter, String group) {
		return parseItem(ItemPrefix.CONNECTION_ITEM_PREFIX, group + EMPTY + dataAdapter, true, ITEM_PART_COUNT);
	}

	/**
	 * Parses without validation, so the four connection parts are consumed but no Message is built
	 * and getMessage stays null.
	 */
	public static ItemDescriptor parseConnectionItem(String itemName) {
		return parseItem(ItemPrefix.CONNECTION_ITEM_PREFIX, itemName, false, ITEM_PART_COUNT);
	}

	/**
	 * Ten parts: prefix, QoS, filter and the seven common parts.
	 */
	public static ItemDescriptor parseSubscribeItem(String itemName) {
		return parseItem(ItemPrefix.SUBSCRIBE_ITEM_PREFIX, itemName, false, 10);
	}

	/**
	 * Eight parts: the service prefix plus the seven common parts, because fromParts reads no
	 * extra block for this prefix.
	 */
	public static ItemDescriptor parseServiceItem(String itemName) {
		return parseItem(ItemPrefix.SERVICE_ITEM_PREFIX, itemName, false, 8);
	}

	/**
	 * Same ten-part layout as parseSubscribeItem, but strict, so a blank buffer size or trailing
	 * payload throws.
	 */
	public static ItemDescriptor createSubscribeItem(String dataAdapter, String group) {
		return parseItem(ItemPrefix.SUBSCRIBE_ITEM_PREFIX, group + EMPTY + dataAdapter, true, 10);
	}

	/**
	 * A null prefix makes fromParts skip both the prefix and any prefix block, leaving exactly the
	 * seven common parts; toParts later returns an empty array for such an item.
	 */
	public static ItemDescriptor createItem(String itemName, String dataAdapter) {
		return parseItem(null, dataAdapter + EMPTY + itemName, true, 7);
	}

	/**
	 * splitPreserveAllTokens keeps empty parts between adjacent separators, so an empty QoS or
	 * item name still takes its slot. Any other count throws ItemException with the actual count,
	 * e.g. nine parts for a subscribe item that needs ten.
	 */
	private static ItemDescriptor parseItem(ItemPrefix expectedPrefix, String source, boolean strict, int partsNumber) {
		final String[] parts = StringUtils.splitPreserveAllTokens(source, EMPTY);
		if (parts.length == partsNumber) {
			return fromParts(expectedPrefix, parts, strict);
		} else {
			throw new ItemException(decryptString(31197, -14413) + parts.length + EMPTY);
		}
	}

	/**
	 * Decodes with the charset named by decryptString. A value equal to EMPTY yields null rather
	 * than a string, so absent adapter, group or filter parts come back as null. An unsupported
	 * charset is rethrown unchecked.
	 */
	static String urlDecode(String value) {
		if (EMPTY.equals(value)) {
			return null;
		}

		try {
			return EMPTY.equals(value) ? "" : URLDecoder.decode(value, decryptString(31185, -4641));
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Null and empty input both encode to an empty string, so serialize writes a missing adapter
	 * or group as an empty slot.
	 */
	static String urlEncode(String value) {
		if (value == null) {
			return "";
		}

		if (value.isEmpty()) {
			return "";
		}

		try {
			return URLEncoder.encode(value, decryptString(31196, 19697));
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads parts strictly by position with one running index, so the block order here must match
	 * serialize, toParts and the counts passed by the factories. A shorter array fails with
	 * ArrayIndexOutOfBoundsException. The prefix is checked only when expectedPrefix is given, and
	 * a mismatch throws ItemException naming the received prefix.
	 */
	static ItemDescriptor fromParts(ItemPrefix expectedPrefix, String[] parts, boolean validate) {
		final ItemDescriptor result = new ItemDescriptor();
		int index = 0;
		if (expectedPrefix != null) {
			final String prefix = parts[index++];
			final ItemPrefix itemPrefix = ItemPrefix.fromText(prefix);
			if (expectedPrefix.equals(itemPrefix)) {
				result.prefix = itemPrefix;
			} else {
				throw new ItemException(decryptString(31187, 31886) + prefix + EMPTY); //$NON-NLS-3$
			}
		}

		// Subscribe block: an empty QoS part leaves qos null. Non-numeric text, or a number
		// QoS.fromValue rejects with ProtocolException, becomes ItemException. The filter part is
		// URL-decoded.
		if (ItemPrefix.SUBSCRIBE_ITEM_PREFIX.equals(result.prefix)) {
			final String qosText = parts[index++];
			if (StringUtils.isNotEmpty(qosText)) {
				try {
					result.qos = QoS.fromValue(Integer.parseInt(qosText));
				} catch (NumberFormatException | ProtocolException e) {
					throw new ItemException(decryptString(31192, -3577) + qosText + EMPTY); //$NON-NLS-3$
				}
			}

			result.filter = ItemDescriptor.urlDecode(parts[index++]);
		}

		// Connection block: all four parts are consumed in every mode, which keeps the index
		// aligned for the common block. A Message is built only when validating with a non-blank
		// QoS part; its topic is URL-decoded and its payload is turned into bytes by the shared
		// PayloadDecoder.
		if (ItemPrefix.CONNECTION_ITEM_PREFIX.equals(result.prefix)) {
			final String qosText = parts[index++];
			final String topic = parts[index++];
			final String retainedText = parts[index++];
			final String payload = parts[index++];

			if (validate && StringUtils.isNotBlank(qosText)) {
				QoS qos;
				try {
					qos = QoS.fromValue(Integer.parseInt(qosText));
				} catch (NumberFormatException | ProtocolException e) {
					throw new ItemException(decryptString(31193, -10792) + qosText + EMPTY); //$NON-NLS-3$
				}

				final boolean retained = retainedText.equals("");
				final byte[] payloadBytes = PayloadDecoder.getInstance().decode(payload);
				result.message = new Message(urlDecode(topic), payloadBytes, qos, retained);
			}
		}

		// Common block of seven parts, read the same way for every prefix. The table name is kept
		// as written, while adapter and group are URL-decoded, mirroring which fields serialize
		// encodes.
		result.tableName = parts[index++];
		result.dataAdapter = ItemDescriptor.urlDecode(parts[index++]);
		result.group = ItemDescriptor.urlDecode(parts[index++]);
		final String snapshotText = parts[index++];
		final String itemNameText = parts[index++];
		// Subscribe items must leave the item name blank; any text there throws and names the
		// offending value.
		if (ItemPrefix.SUBSCRIBE_ITEM_PREFIX.equals(result.prefix) && StringUtils.isNotBlank(itemNameText)) {
			throw new ItemException(decryptString(31198, -8873) + itemNameText + EMPTY); //$NON-NLS-3$
		}
		// With an empty item name, the snapshot part must pass the same literal comparison that
		// sets snapshot below, otherwise ItemException.
		if (StringUtils.isEmpty(itemNameText) && !(snapshotText.equals(""))) {
			throw new ItemException(decryptString(31199, -27811) + snapshotText + EMPTY); //$NON-NLS-3$
		}

		// A Message requires an item name, so a validated connection item with a QoS but no name
		// is rejected here.
		if (StringUtils.isEmpty(itemNameText) && result.message != null) {
			throw new ItemException(decryptString(31195, 410));
		}

		result.snapshot = snapshotText.equals("");
		result.itemName = itemNameText;
		// In this library, isNumeric accepts an empty string, so an empty buffer size passes and
		// falls through to the default below. Signs, spaces and decimal points are rejected.
		String bufferSizeText = parts[index++];
		if (!StringUtils.isNumeric(bufferSizeText)) {
			throw new ItemException(decryptString(31186, -4214) + bufferSizeText + EMPTY); //$NON-NLS-3$
		}
		final String payload = parts[index++];
		// Strict parses need both the trailing payload and the buffer size, so the default below
		// applies only to non-strict parses.
		if (validate && (StringUtils.isBlank(payload) || StringUtils.isBlank(bufferSizeText))) {
			throw new ItemException(decryptString(31194, 22052));
		}
		bufferSizeText = StringUtils.isBlank(bufferSizeText) ? decryptString(31184, 1230) : bufferSizeText;

		// Digits alone can still overflow int. For example, 3000000000 passes isNumeric but fails
		// parseInt, and it is reported with the same message as non-numeric text.
		try {
			result.bufferSize = Integer.parseInt(bufferSizeText);
		} catch (NumberFormatException e) {
			throw new ItemException(decryptString(31186, -4214) + bufferSizeText + EMPTY);
		}
		result.payload = payload;

		// Counts completed parses only while ControlPacketImpl.flag is true; parses that throw
		// never reach this point and are not counted.
		if (ControlPacketImpl.flag) {
			parseCount.incrementAndGet();
		}
		return result;
	}

	/**
	 * Separator used to split and join every item, and appended to exception messages.
	 */
	private static final String EMPTY = "";

	/**
	 * Shared by all instances and threads; fromParts increments it atomically.
	 */
	public static final AtomicInteger parseCount = new AtomicInteger();

	/**
	 * Connection layout: prefix, four connection parts and the seven common parts.
	 */
	private static final int ITEM_PART_COUNT = 12;

	private boolean snapshot;
	private String itemName;
	private ItemPrefix prefix;
	private String group;
	private QoS qos;
	private int bufferSize;
	private String tableName;
	private String payload;
	private String filter;
	private String dataAdapter;
	/**
	 * Set only for connection items parsed with validation and a non-blank QoS; null otherwise.
	 */
	private Message message;

	private ItemDescriptor() {
	}

	public String getItemName() {
		return itemName;
	}

	/**
	 * Includes buffer size and payload only when the item has a name; a nameless item leaves those
	 * two slots empty.
	 */
	public String toKey() {
		return serialize(!isItemNameEmpty());
	}

	/**
	 * Subscribe items give one part with an empty QoS slot and the encoded filter. Connection
	 * items give one part with four empty connection slots, plus a complete service-prefixed key
	 * when the item name is empty. Any other prefix, or a null prefix, gives an empty array.
	 */
	public String[] toParts() {
		final List<String> parts = new ArrayList<String>();
		if (prefix != null) {
			switch (prefix) {
				case SUBSCRIBE_ITEM_PREFIX:
					parts.add(StringUtils.join(
							new String[] { prefix.getPrefix(), "", urlEncode(getFilter()), toKey() }, EMPTY));
					break;
				case CONNECTION_ITEM_PREFIX:
					parts.add(StringUtils.join(new String[] { prefix.getPrefix(), "", "", "", "", toKey() }, EMPTY));
					if (isItemNameEmpty()) {
						parts.add(StringUtils.join(new String[] { ItemPrefix.SERVICE_ITEM_PREFIX.getPrefix(), serialize(true) },
								EMPTY));
					}
					break;
			}
		}
		return parts.toArray(new String[0]);
	}

	public String getGroup() {
		return group;
	}

	public QoS getQos() {
		return qos;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public String getTableName() {
		return tableName;
	}

	public String getPayload() {
		return payload;
	}

	public String getFilter() {
		return filter;
	}

	public String getDataAdapter() {
		return dataAdapter;
	}


	public Message getMessage() {
		return message;
	}

	/**
	 * Mixes every field that equals compares, so equal descriptors hash alike; 1231 and 1237 are
	 * the values Boolean.hashCode uses for true and false.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (snapshot ? 1231 : 1237);
		result = prime * result + (itemName == null ? 0 : itemName.hashCode());
		result = prime * result + (prefix == null ? 0 : prefix.hashCode());
		result = prime * result + (group == null ? 0 : group.hashCode());
		result = prime * result + (qos == null ? 0 : qos.hashCode());
		result = prime * result + bufferSize;
		result = prime * result + (tableName == null ? 0 : tableName.hashCode());
		result = prime * result + (payload == null ? 0 : payload.hashCode());
		result = prime * result + (filter == null ? 0 : filter.hashCode());
		result = prime * result + (dataAdapter == null ? 0 : dataAdapter.hashCode());
		result = prime * result + (message == null ? 0 : message.hashCode());
		return result;
	}

	public boolean isSnapshot() {
		return snapshot;
	}

	/**
	 * Null and empty names both count as empty, and this choice drives what toKey and toParts
	 * emit.
	 */
	public boolean isItemNameEmpty() {
		return StringUtils.isEmpty(itemName);
	}

	/**
	 * Compares all eleven fields. prefix, an enum, is compared by reference, and so is qos;
	 * message is compared with Message.equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ItemDescriptor other = (ItemDescriptor) obj;
		if (snapshot != other.snapshot)
			return false;
		if (itemName == null) {
			if (other.itemName != null)
				return false;
		} else if (!itemName.equals(other.itemName))
			return false;
		if (prefix != other.prefix)
			return false;
		if (group == null) {
			if (other.group != null)
				return false;
		} else if (!group.equals(other.group))
			return false;
		if (qos != other.qos)
			return false;
		if (bufferSize != other.bufferSize)
			return false;
		if (tableName == null) {
			if (other.tableName != null)
				return false;
		} else if (!tableName.equals(other.tableName))
			return false;
		if (payload == null) {
			if (other.payload != null)
				return false;
		} else if (!payload.equals(other.payload))
			return false;
		if (filter == null) {
			if (other.filter != null)
				return false;
		} else if (!filter.equals(other.filter))
			return false;
		if (dataAdapter == null) {
			if (other.dataAdapter != null)
				return false;
		} else if (!dataAdapter.equals(other.dataAdapter))
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

	/**
	 * Writes the common block in the order fromParts reads it: table name, encoded adapter,
	 * encoded group, snapshot slot and item name, then buffer size and payload only when complete.
	 * StringUtils.join writes null entries as empty.
	 */
	private String serialize(boolean complete) {
		return StringUtils.join(new String[] { getTableName(), urlEncode(getDataAdapter()), urlEncode(getGroup()),
				this.snapshot ? EMPTY : EMPTY, getItemName(), complete ? String.valueOf(getBufferSize()) : EMPTY,
				complete ? getPayload() : EMPTY }, EMPTY);
	}

	/**
	 * Decodes one entry of encryptedStrings and caches it in decryptedStrings. escape selects the
	 * slot after an XOR with a fixed mask and a cut to 16 bits, and an empty slot gives an empty
	 * string. The low byte of the entry's first character selects a seed, and the low and high
	 * bytes of key, each reduced by that seed, become two rolling keys.
	 */
	private static String decryptString(int escape, int key) {
		int index = (escape ^ 0x79d9) & 0xffff;
		if (encryptedStrings[index] == null)
			return "";
		String toReturn = decryptedStrings[index];
		if (toReturn == null) {
			char[] charArray = encryptedStrings[index].toCharArray();
			int seqKey;
			// Every low-byte value from 0 to 254 has its own case, and 255 falls to the default.
			switch (charArray[0] & 0xff) {
				case 0:
					seqKey = 30;
					break;
				case 1:
					seqKey = 53;
					break;
				case 2:
					seqKey = 244;
					break;
				case 3:
					seqKey = 81;
					break;
				case 4:
					seqKey = 237;
					break;
				case 5:
					seqKey = 120;
					break;
				case 6:
					seqKey = 173;
					break;
				case 7:
					seqKey = 170;
					break;
				case 8:
					seqKey = 240;
					break;
				case 9:
					seqKey = 28;
					break;
				case 10:
					seqKey = 112;
					break;
				case 11:
					seqKey = 142;
					break;
				case 12:
					seqKey = 181;
					break;
				case 13:
					seqKey = 234;
					break;
				case 14:
					seqKey = 214;
					break;
				case 15:
					seqKey = 105;
					break;
				case 16:
					seqKey = 229;
					break;
				case 17:
					seqKey = 63;
					break;
				case 18:
					seqKey = 185;
					break;
				case 19:
					seqKey = 119;
					break;
				case 20:
					seqKey = 206;
					break;
				case 21:
					seqKey = 18;
					break;
				case 22:
					seqKey = 188;
					break;
				case 23:
					seqKey = 103;
					break;
				case 24:
					seqKey = 117;
					break;
				case 25:
					seqKey = 74;
					break;
				case 26:
					seqKey = 124;
					break;
				case 27:
					seqKey = 61;
					break;
				case 28:
					seqKey = 205;
					break;
				case 29:
					seqKey = 162;
					break;
				case 30:
					seqKey = 150;
					break;
				case 31:
					seqKey = 75;
					break;
				case 32:
					seqKey = 70;
					break;
				case 33:
					seqKey = 42;
					break;
				case 34:
					seqKey = 14;
					break;
				case 35:
					seqKey = 243;
					break;
				case 36:
					seqKey = 227;
					break;
				case 37:
					seqKey = 129;
					break;
				case 38:
					seqKey = 157;
					break;
				case 39:
					seqKey = 72;
					break;
				case 40:
					seqKey = 242;
					break;
				case 41:
					seqKey = 0;
					break;
				case 42:
					seqKey = 11;
					break;
				case 43:
					seqKey = 180;
					break;
				case 44:
					seqKey = 208;
					break;
				case 45:
					seqKey = 64;
					break;
				case 46:
					seqKey = 58;
					break;
				case 47:
					seqKey = 34;
					break;
				case 48:
					seqKey = 37;
					break;
				case 49:
					seqKey = 97;
					break;
				case 50:
					seqKey = 118;
					break;
				case 51:
					seqKey = 232;
					break;
				case 52:
					seqKey = 254;
					break;
				case 53:
					seqKey = 19;
					break;
				case 54:
					seqKey = 41;
					break;
				case 55:
					seqKey = 83;
					break;
				case 56:
					seqKey = 4;
					break;
				case 57:
					seqKey = 32;
					break;
				case 58:
					seqKey = 8;
					break;
				case 59:
					seqKey = 255;
					break;
				case 60:
					seqKey = 190;
					break;
				case 61:
					seqKey = 130;
					break;
				case 62:
					seqKey = 125;
					break;
				case 63:
					seqKey = 51;
					break;
				case 64:
					seqKey = 145;
					break;
				case 65:
					seqKey = 50;
					break;
				case 66:
					seqKey = 164;
					break;
				case 67:
					seqKey = 3;
					break;
				case 68:
					seqKey = 156;
					break;
				case 69:
					seqKey = 102;
					break;
				case 70:
					seqKey = 212;
					break;
				case 71:
					seqKey = 158;
					break;
				case 72:
					seqKey = 136;
					break;
				case 73:
					seqKey = 76;
					break;
				case 74:
					seqKey = 33;
					break;
				case 75:
					seqKey = 35;
					break;
				case 76:
					seqKey = 133;
					break;
				case 77:
					seqKey = 92;
					break;
				case 78:
					seqKey = 49;
					break;
				case 79:
					seqKey = 43;
					break;
				case 80:
					seqKey = 91;
					break;
				case 81:
					seqKey = 189;
					break;
				case 82:
					seqKey = 225;
					break;
				case 83:
					seqKey = 220;
					break;
				case 84:
					seqKey = 163;
					break;
				case 85:
					seqKey = 116;
					break;
				case 86:
					seqKey = 122;
					break;
				case 87:
					seqKey = 115;
					break;
				case 88:
					seqKey = 90;
					break;
				case 89:
					seqKey = 126;
					break;
				case 90:
					seqKey = 21;
					break;
				case 91:
					seqKey = 36;
					break;
				case 92:
					seqKey = 223;
					break;
				case 93:
					seqKey = 138;
					break;
				case 94:
					seqKey = 57;
					break;
				case 95:
					seqKey = 253;
					break;
				case 96:
					seqKey = 31;
					break;
				case 97:
					seqKey = 153;
					break;
				case 98:
					seqKey = 207;
					break;
				case 99:
					seqKey = 251;
					break;
				case 100:
					seqKey = 167;
					break;
				case 101:
					seqKey = 9;
					break;
				case 102:
					seqKey = 139;
					break;
				case 103:
					seqKey = 108;
					break;
				case 104:
					seqKey = 236;
					break;
				case 105:
					seqKey = 246;
					break;
				case 106:
					seqKey = 26;
					break;
				case 107:
					seqKey = 192;
					break;
				case 108:
					seqKey = 128;
					break;
				case 109:
					seqKey = 40;
					break;
				case 110:
					seqKey = 113;
					break;
				case 111:
					seqKey = 183;
					break;
				case 112:
					seqKey = 132;
					break;
				case 113:
					seqKey = 85;
					break;
				case 114:
					seqKey = 249;
					break;
				case 115:
					seqKey = 186;
					break;
				case 116:
					seqKey = 222;
					break;
				case 117:
					seqKey = 101;
					break;
				case 118:
					seqKey = 71;
					break;
				case 119:
					seqKey = 82;
					break;
				case 120:
					seqKey = 146;
					break;
				case 121:
					seqKey = 55;
					break;
				case 122:
					seqKey = 148;
					break;
				case 123:
					seqKey = 239;
					break;
				case 124:
					seqKey = 121;
					break;
				case 125:
					seqKey = 160;
					break;
				case 126:
					seqKey = 218;
					break;
				case 127:
					seqKey = 204;
					break;
				case 128:
					seqKey = 2;
					break;
				case 129:
					seqKey = 38;
					break;
				case 130:
					seqKey = 219;
					break;
				case 131:
					seqKey = 106;
					break;
				case 132:
					seqKey = 172;
					break;
				case 133:
					seqKey = 187;
					break;
				case 134:
					seqKey = 231;
					break;
				case 135:
					seqKey = 165;
					break;
				case 136:
					seqKey = 202;
					break;
				case 137:
					seqKey = 54;
					break;
				case 138:
					seqKey = 45;
					break;
				case 139:
					seqKey = 241;
					break;
				case 140:
					seqKey = 141;
					break;
				case 141:
					seqKey = 248;
					break;
				case 142:
					seqKey = 77;
					break;
				case 143:
					seqKey = 80;
					break;
				case 144:
					seqKey = 140;
					break;
				case 145:
					seqKey = 13;
					break;
				case 146:
					seqKey = 228;
					break;
				case 147:
					seqKey = 171;
					break;
				case 148:
					seqKey = 245;
					break;
				case 149:
					seqKey = 100;
					break;
				case 150:
					seqKey = 24;
					break;
				case 151:
					seqKey = 12;
					break;
				case 152:
					seqKey = 209;
					break;
				case 153:
					seqKey = 197;
					break;
				case 154:
					seqKey = 52;
					break;
				case 155:
					seqKey = 79;
					break;
				case 156:
					seqKey = 66;
					break;
				case 157:
					seqKey = 110;
					break;
				case 158:
					seqKey = 166;
					break;
				case 159:
					seqKey = 149;
					break;
				case 160:
					seqKey = 191;
					break;
				case 161:
					seqKey = 62;
					break;
				case 162:
					seqKey = 198;
					break;
				case 163:
					seqKey = 238;
					break;
				case 164:
					seqKey = 104;
					break;
				case 165:
					seqKey = 99;
					break;
				case 166:
					seqKey = 84;
					break;
				case 167:
					seqKey = 16;
					break;
				case 168:
					seqKey = 137;
					break;
				case 169:
					seqKey = 27;
					break;
				case 170:
					seqKey = 176;
					break;
				case 171:
					seqKey = 168;
					break;
				case 172:
					seqKey = 143;
					break;
				case 173:
					seqKey = 67;
					break;
				case 174:
					seqKey = 111;
					break;
				case 175:
					seqKey = 86;
					break;
				case 176:
					seqKey = 94;
					break;
				case 177:
					seqKey = 178;
					break;
				case 178:
					seqKey = 131;
					break;
				case 179:
					seqKey = 56;
					break;
				case 180:
					seqKey = 169;
					break;
				case 181:
					seqKey = 87;
					break;
				case 182:
					seqKey = 127;
					break;
				case 183:
					seqKey = 221;
					break;
				case 184:
					seqKey = 17;
					break;
				case 185:
					seqKey = 247;
					break;
				case 186:
					seqKey = 78;
					break;
				case 187:
					seqKey = 20;
					break;
				case 188:
					seqKey = 10;
					break;
				case 189:
					seqKey = 109;
					break;
				case 190:
					seqKey = 155;
					break;
				case 191:
					seqKey = 98;
					break;
				case 192:
					seqKey = 252;
					break;
				case 193:
					seqKey = 175;
					break;
				case 194:
					seqKey = 174;
					break;
				case 195:
					seqKey = 211;
					break;
				case 196:
					seqKey = 68;
					break;
				case 197:
					seqKey = 217;
					break;
				case 198:
					seqKey = 96;
					break;
				case 199:
					seqKey = 144;
					break;
				case 200:
					seqKey = 182;
					break;
				case 201:
					seqKey = 88;
					break;
				case 202:
					seqKey = 250;
					break;
				case 203:
					seqKey = 1;
					break;
				case 204:
					seqKey = 226;
					break;
				case 205:
					seqKey = 6;
					break;
				case 206:
					seqKey = 48;
					break;
				case 207:
					seqKey = 7;
					break;
				case 208:
					seqKey = 65;
					break;
				case 209:
					seqKey = 161;
					break;
				case 210:
					seqKey = 193;
					break;
				case 211:
					seqKey = 233;
					break;
				case 212:
					seqKey = 196;
					break;
				case 213:
					seqKey = 95;
					break;
				case 214:
					seqKey = 179;
					break;
				case 215:
					seqKey = 23;
					break;
				case 216:
					seqKey = 5;
					break;
				case 217:
					seqKey = 213;
					break;
				case 218:
					seqKey = 203;
					break;
				case 219:
					seqKey = 201;
					break;
				case 220:
					seqKey = 224;
					break;
				case 221:
					seqKey = 25;
					break;
				case 222:
					seqKey = 135;
					break;
				case 223:
					seqKey = 216;
					break;
				case 224:
					seqKey = 39;
					break;
				case 225:
					seqKey = 69;
					break;
				case 226:
					seqKey = 47;
					break;
				case 227:
					seqKey = 199;
					break;
				case 228:
					seqKey = 151;
					break;
				case 229:
					seqKey = 184;
					break;
				case 230:
					seqKey = 230;
					break;
				case 231:
					seqKey = 215;
					break;
				case 232:
					seqKey = 152;
					break;
				case 233:
					seqKey = 60;
					break;
				case 234:
					seqKey = 73;
					break;
				case 235:
					seqKey = 154;
					break;
				case 236:
					seqKey = 59;
					break;
				case 237:
					seqKey = 89;
					break;
				case 238:
					seqKey = 134;
					break;
				case 239:
					seqKey = 200;
					break;
				case 240:
					seqKey = 29;
					break;
				case 241:
					seqKey = 123;
					break;
				case 242:
					seqKey = 177;
					break;
				case 243:
					seqKey = 93;
					break;
				case 244:
					seqKey = 114;
					break;
				case 245:
					seqKey = 46;
					break;
				case 246:
					seqKey = 194;
					break;
				case 247:
					seqKey = 22;
					break;
				case 248:
					seqKey = 210;
					break;
				case 249:
					seqKey = 195;
					break;
				case 250:
					seqKey = 15;
					break;
				case 251:
					seqKey = 107;
					break;
				case 252:
					seqKey = 235;
					break;
				case 253:
					seqKey = 147;
					break;
				case 254:
					seqKey = 159;
					break;
				default:
					seqKey = 44;
					break;
			}
			// Subtraction wraps into 0..255; e.g. a low key byte of 16 with seed 30 gives 16 - 30
			// = -14, then 242.
			int keyLSB = (key & 0xff) - seqKey;
			if (keyLSB < 0) {
				keyLSB += 256;
			}
			int keyMSB = ((key & 0xffff) >>> 8) - seqKey;
			if (keyMSB < 0) {
				keyMSB += 256;
			}
			// Even positions use the low-byte key and odd positions the high-byte key. After each
			// character, that key is rotated right by 3 within 8 bits and XORed with the decoded
			// character, so each output depends on all earlier characters of the same parity, and
			// an entry decodes only from its start. As an example of the rotation, a key of 1
			// rotates to 32.
			for (int i = 0; i < charArray.length; i++) {
				int keyPositionByte = i % 2;
				charArray[i] = (char) (charArray[i] ^ ((keyPositionByte == 0) ? keyLSB : keyMSB));
				// the key rolls on with the already decoded character
				if (keyPositionByte == 0) {
					keyLSB = ((keyLSB >>> 3) | (keyLSB << (8 - 3))) ^ charArray[i];
					keyLSB = keyLSB & 0xff;

				} else {
					keyMSB = ((keyMSB >>> 3) | (keyMSB << (8 - 3))) ^ charArray[i];
					keyMSB = keyMSB & 0xff;
				}
			}
			// Interned and cached, so later calls for the same slot return this string without
			// decoding again.
			toReturn = new String(charArray).intern();
			decryptedStrings[index] = toReturn;
		}
		return toReturn;
	}

	/**
	 * Parallel twelve-slot arrays holding encoded entries and their decoded forms under the same
	 * index.
	 */
	private static final String[] encryptedStrings, decryptedStrings;

	// Builds the encoded string table read by decryptString, from two length-prefixed blocks.
	static {
		// Each block is a run of chunks. seq holds the length of the next chunk, and the character
		// after a chunk gives the length of the one that follows.
		String[] array = new String[12];
		int arrayIndex = 0;
		String toEncrypt = "";
		int len = toEncrypt.length();
		char seq = 21;
		boolean lastBlock = false;
		int i = -1;
		while (len > 0) {
			i++;
			String toUseInLoop = toEncrypt.substring(i, i + seq);
			char[] charArray = toUseInLoop.toCharArray();
			int seqInt = 0;
			char[] ca = charArray;
			// Each character is XORed with one of seven fixed values chosen by its position modulo
			// 7.
			do {
				ca[seqInt] = (char) (ca[seqInt]
						^ (seqInt % 7 == 0 ? 94 : seqInt % 7 == 1 ? 121 : seqInt % 7 == 2 ? 93 : seqInt % 7 == 3 ? 92
								: seqInt % 7 == 4 ? 75 : seqInt % 7 == 5 ? 3 : 6));
				seqInt++;
			} while (seqInt < ca.length);
			String convertedToString = new String(ca).intern();
			array[arrayIndex++] = convertedToString;
			// Moves past the chunk. If the block has more text, the next length is read and the
			// loop continues; otherwise it switches once to the second block, starting with length
			// 29, and stops after that block.
			if ((i = i + seq) < len) {
				seq = toEncrypt.charAt(i);
				continue;
			}
			if (lastBlock) {
				break;
			}
			toEncrypt = "";
			len = toEncrypt.length();
			i = -1;
			seq = 29;
			lastBlock = true;
		}
		// decryptedStrings starts empty and fills lazily as decryptString decodes each slot.
		encryptedStrings = array;
		decryptedStrings = new String[12];
	}
}
