package com.android.volley.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具类 用法 类名<类型>
 */
public class GenericsUtil {
	/**
	 * 通过反射,获得定义Class时声明的父类的泛型参数的类型. 如：public QuotePlanActivity extends BaseActivity<T >
	 * 就获取T
	 * 
	 * @param clazz
	 *            the clazz object
	 * @return the first generic declaration, or {@code Object.class} if cannot
	 *         be determined
	 */
	@SuppressWarnings("unchecked")
	public static Type getSuperClassGenricType(Class clazz) {
		return getSuperClassGenricType(clazz, 0);
	}

	/**
	 * 
	 * 通过反射,获得定义Class时声明的父类的泛型参数的类型. 如：public QuotePlanReplyAdapter<T> extends
	 * ArrayAdapter<String> 就获取为String.
	 * 
	 * @param clazz
	 *            the clazz which defined the generic parameter
	 * @param index
	 *            the generic type declaration index to be extracted
	 * @return the index generic declaration, or {@code Object.class} if cannot
	 *         be determined
	 */
	@SuppressWarnings("unchecked")
	public static Type getSuperClassGenricType(Class clazz, int index)
			throws IndexOutOfBoundsException {
		// Only the direct superclass is examined. With class A extends B<String, Integer>, index 1
		// gives Integer.class, but type arguments declared higher up the hierarchy are not seen.
		Type genType = clazz.getGenericSuperclass();

		// A raw or non-generic superclass, or none at all, yields Object.class.
		if (!(genType instanceof ParameterizedType)) {
			return Object.class;
		}

		Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

		// An out-of-range index, negative included, yields Object.class rather than an exception.
		if (index >= params.length || index < 0) {
			return Object.class;
		}

		// Type variables (T) and parameterized arguments (List<String>) are not Class instances,
		// so they also fall back to Object.class.
		if (!(params[index] instanceof Class)) {
			return Object.class;
		}

		return params[index];
	}
}
