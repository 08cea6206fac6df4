/*
 * Reverses TagX in two steps: parseTag turns text into a TagX tree by a recursive scan sharing one
 * read position, and toObject walks the tree guided by a Type. toObject tries, in order, a simple
 * value, an array, a collection, a map and a plain object. Plain objects, and collections or maps
 * of a class other than the default, are made through a no-argument constructor, which may be
 * private.
 */
package com.elrotix.util.tagx;

import com.elrotix.util.fields.FieldParser;
import com.elrotix.util.fields.FieldUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析 TagX 文本, 把标签转回对象。
 */
public class TagXUtil {

	/** 遇到无法按类型转换的标签时, 由调用者自己处理 */
	public interface OnParserListener {
		public void onUnknowTag(Object object, TagX tagX);
	}

	/** 解析 TagX.toString 写出的文本; 格式不对时抛 IllegalArgumentException */
	public static final TagX parseTag(String text) {
		// A one-element array lets every recursive parse advance the same read position.
		int[] position = { 0 };
		return parse(text, position);
	}

	private static TagX parse(String text, int[] position) {
		// Anything before the next '<' is skipped, so the newlines and tabs of formatted output
		// between tags are ignored.
		int start = text.indexOf('<', position[0]);
		int end = text.indexOf('>', start);
		if (start < 0 || end < 0)
			throw new IllegalArgumentException("no tag at " + position[0]);
		// The name is everything between the brackets; attributes are not handled.
		TagX tag = new TagX(text.substring(start + 1, end));
		position[0] = end + 1;
		while (true) {
			int next = text.indexOf('<', position[0]);
			if (next < 0)
				throw new IllegalArgumentException("unclosed tag " + tag.name);
			// A closing tag must match this tag's name exactly, so "<a>1</b>" throws.
			if (text.startsWith("</", next)) {
				end = text.indexOf('>', next);
				if (end < 0 || !text.substring(next + 2, end).equals(tag.name))
					throw new IllegalArgumentException("unclosed tag " + tag.name);
				// Text is kept only for a leaf and unescaped in reverse of TagX.write, with &amp;
				// last so that "&amp;lt;" yields "&lt;".
				if (tag.children.isEmpty())
					tag.text = text.substring(position[0], next).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
				position[0] = end + 1;
				return tag;
			}
			// Any other '<' opens a child, parsed recursively; it returns with the position just
			// past the child's closing tag.
			tag.children.add(parse(text, position));
		}
	}

	/**
	 * 按类型 (可带泛型, 如字段的 getGenericType) 转换; 列表和 Map 的元素类型不明时, 元素被跳过, 对象里没有对应字段的子标签也被跳过。
	 */
	@SuppressWarnings("unchecked")
	public static final Object toObject(TagX tag, Type type) throws Exception {
		// A type that is neither a Class nor a ParameterizedType, such as a type variable, fails
		// this cast with ClassCastException.
		Class<?> clazz = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
		FieldParser parser = FieldParser.get(clazz);
		if (parser != null)
			return parser.parser(tag.text);
		if (clazz.isArray()) {
			// The array length equals the child count, and each element is converted by the
			// component type.
			Object array = Array.newInstance(clazz.getComponentType(), tag.children.size());
			for (int i = 0; i < tag.children.size(); i++) {
				Array.set(array, i, toObject(tag.children.get(i), clazz.getComponentType()));
			}
			return array;
		}
		if (Collection.class.isAssignableFrom(clazz)) {
			// An ArrayList is made when it fits the declared type (List, Collection, ArrayList);
			// otherwise the declared class is instantiated, so an interface such as Set has no
			// constructor and throws.
			Collection<Object> list = (Collection<Object>) (clazz.isAssignableFrom(ArrayList.class) ? new ArrayList<Object>() : newInstance(clazz));
			// For a raw List, or List<T> with a type variable, item is null and the list comes
			// back empty.
			Type item = getTypeArgument(type, 0);
			if (item != null) {
				for (TagX child : tag.children) {
					list.add(toObject(child, item));
				}
			}
			return list;
		}
		if (Map.class.isAssignableFrom(clazz)) {
			Map<Object, Object> map = (Map<Object, Object>) (clazz.isAssignableFrom(HashMap.class) ? new HashMap<Object, Object>() : newInstance(clazz));
			Type key = getTypeArgument(type, 0), value = getTypeArgument(type, 1);
			if (key != null && value != null) {
				for (TagX child : tag.children) {
					// The key is parsed from the child's tag name, so Map<Integer, String> turns
					// <3>a</3> into 3 -> "a"; a key type without a FieldParser throws
					// NullPointerException.
					map.put(FieldParser.get((Class<?>) key).parser(child.name), toObject(child, value));
				}
			}
			return map;
		}
		Object object = newInstance(clazz);
		for (Field field : FieldUtil.getFields(clazz)) {
			for (TagX child : tag.children) {
				// Each field takes every child that has its name, so with duplicates the last one
				// wins; children with no matching field are ignored, and fields with no child keep
				// their constructor values.
				if (child.name.equals(field.getName()))
					field.set(object, toObject(child, field.getGenericType()));
			}
		}
		return object;
	}

	/** 第 index 个泛型参数, 不是具体类型时为 null */
	private static Type getTypeArgument(Type type, int index) {
		Type argument = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : null;
		// Wildcards and type variables give null.
		return argument instanceof Class || argument instanceof ParameterizedType ? argument : null;
	}

	private static Object newInstance(Class<?> clazz) throws Exception {
		// Needs a no-argument constructor; setAccessible allows a private one, and a class without
		// one throws NoSuchMethodException.
		Constructor<?> constructor = clazz.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}
}
