/*
 * A tag tree built from an object by reflection and written as angle-bracket text;
 * TagXUtil.parseTag reads that text back into a tree, and TagXUtil.toObject turns a tree into
 * objects. The constructor chooses by the value's type: simple values become text, collections and
 * arrays become element children, maps become key children and other objects become field
 * children. Null values are dropped at every level, so they are absent from the text.
 */
package com.elrotix.util.tagx;

import com.elrotix.util.fields.FieldParser;
import com.elrotix.util.fields.FieldUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 对象的标签文本: 对象的标签名是类的简单名, 每个非 null 字段是一个以字段名为名的子标签; 简单值是标签里的文字,
 * 列表和数组的每个元素是一个以元素类名为名的子标签, Map 的每项是一个以键为名的子标签。例如 &lt;Item&gt;&lt;n&gt;5&lt;/n&gt;&lt;/Item&gt;。
 */
public class TagX {

	String name;
	String text = "";
	/**
	 * write prints text only when there are no children, so an empty collection writes the same as
	 * empty text.
	 */
	List<TagX> children = new ArrayList<TagX>();

	TagX(String name) {
		this.name = name;
	}

	/**
	 * The root name is the runtime class's simple name; elements of lists and arrays also come
	 * through here, so each element tag is named by its own class.
	 */
	public TagX(Object object) {
		this(object.getClass().getSimpleName(), object);
	}

	TagX(String name, Object value) {
		this(name);
		// Checked first, so strings, numbers, booleans, chars and enums become text before the
		// collection and object branches are tried.
		if (FieldParser.get(value.getClass()) != null) {
			text = String.valueOf(value);
		} else if (value instanceof Collection) {
			// Element tag names are not used when reading back; TagXUtil converts each child by
			// the list's declared element type.
			for (Object item : (Collection<?>) value) {
				if (item != null)
					children.add(new TagX(item));
			}
		} else if (value instanceof Map) {
			// Keys become tag names through String.valueOf, e.g. key 3 with value "a" gives
			// <3>a</3>.
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (entry.getValue() != null)
					children.add(new TagX(String.valueOf(entry.getKey()), entry.getValue()));
			}
		} else if (value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				Object item = Array.get(value, i);
				if (item != null)
					children.add(new TagX(item));
			}
		} else {
			// Fields come superclass first; a field whose read fails is printed and left out.
			for (Field field : FieldUtil.getFields(value)) {
				try {
					Object fieldValue = field.get(value);
					if (fieldValue != null)
						children.add(new TagX(field.getName(), fieldValue));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getName() {
		return name;
	}

	public List<TagX> getChildTagArray() {
		return children;
	}

	/** 转回对象; 转不了时抛 IllegalArgumentException */
	@SuppressWarnings("unchecked")
	public <T> T toObject(Class<T> clazz) {
		try {
			return (T) TagXUtil.toObject(this, clazz);
		} catch (Exception e) {
			throw new IllegalArgumentException("TagX " + name + " -> " + clazz.getName(), e);
		}
	}

	/** format 为 true 时每个子标签一行, 用 tab 缩进 */
	public String toString(boolean format) {
		StringBuilder builder = new StringBuilder();
		// A null indent writes one line; otherwise each nesting level starts its lines with a
		// newline plus one more tab.
		write(builder, format ? "\n" : null);
		return builder.toString();
	}

	public String toFormateString() {
		return toString(true);
	}

	private void write(StringBuilder builder, String indent) {
		builder.append('<').append(name).append('>');
		// & is escaped before < and > so "a<b" writes as "a&lt;b", and a literal "&lt;" writes as
		// "&amp;lt;" and reads back unchanged.
		if (children.isEmpty()) {
			builder.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		} else {
			// With format true, a root's children each go on a line starting "\n\t", and the
			// closing tag goes on a new line at the parent's indent.
			String childIndent = indent == null ? null : indent + "\t";
			for (TagX child : children) {
				if (indent != null)
					builder.append(childIndent);
				child.write(builder, childIndent);
			}
			if (indent != null)
				builder.append(indent);
		}
		builder.append("</").append(name).append('>');
	}
}
