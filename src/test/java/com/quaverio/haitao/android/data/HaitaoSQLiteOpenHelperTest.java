/*
 * Round-trips one bean through every database manager class among the compiled data classes. Each
 * manager is built with the application context and its database opened. A bean made by filled is
 * passed to insertData, everything is read back with fetchAllDatas, the two are compared property
 * by property with assertSame, and the database is closed. Both filled and assertSame recurse into
 * list properties, so nested beans are checked too.
 */
package com.quaverio.haitao.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What each manager writes reads back through the helper's schema: a table or column spelt
 * otherwise than its manager reads it fails the insert or the read.
 */
@RunWith(RobolectricTestRunner.class)
public class HaitaoSQLiteOpenHelperTest {

	@Test
	public void everyManagerReadsBackWhatItWrote() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The path is relative to the working directory, so the test needs the compiled classes
		// under target/classes.
		String[] names = new File("target/classes/com/quaverio/haitao/android/data").list();
		int managers = 0;
		for (String name : names) {
			if (!name.endsWith("Manager.class")) {
				continue;
			}
			// The name keeps its .class suffix for the value prefix, so UserManager.class yields
			// values such as UserManager.classsetNickname.
			Class<?> type = Class.forName("com.quaverio.haitao.android.data." + name.replace(".class", ""));
			Object manager = type.getConstructor(Context.class).newInstance(context);
			Method insert = null;
			for (Method m : type.getMethods()) {
				if (m.getName().equals("insertData")) {
					insert = m;
				}
			}
			type.getMethod("openDataBase").invoke(manager);
			// The bean type is taken from insertData's first parameter.
			Object written = filled(insert.getParameterTypes()[0], name);
			insert.invoke(manager, written);
			Object read = type.getMethod("fetchAllDatas").invoke(manager);
			// A manager returns either one bean or a list, and a list must hold exactly the one
			// inserted row.
			if (read instanceof List) {
				assertEquals(name, 1, ((List<?>) read).size());
				read = ((List<?>) read).get(0);
			}
			assertNotNull(name, read);
			assertSame(name, written, read);
			type.getMethod("closeDataBase").invoke(manager);
			managers++;
		}
		// Fails when the number of manager classes differs from this count.
		assertEquals(44, managers);
	}

	/** A bean with every String property set to a value of its own, and one such bean in each list. */
	private static Object filled(Class<?> beanType, String prefix) throws Exception {
		Object bean = beanType.newInstance();
		for (Method m : beanType.getMethods()) {
			// Only one-argument setters are considered, and of those only String and List setters
			// are filled; the rest keep their defaults.
			if (!m.getName().startsWith("set") || m.getParameterTypes().length != 1) {
				continue;
			}
			if (m.getParameterTypes()[0] == String.class) {
				m.invoke(bean, prefix + m.getName());
			} else if (m.getParameterTypes()[0] == List.class) {
				// The element type comes from the setter's generic parameter, and the item's
				// prefix adds the setter name so its values differ from the outer bean's.
				Class<?> item = (Class<?>) ((ParameterizedType) m.getGenericParameterTypes()[0]).getActualTypeArguments()[0];
				List<Object> list = new ArrayList<Object>();
				list.add(filled(item, prefix + m.getName()));
				m.invoke(bean, list);
			}
		}
		return bean;
	}

	private static void assertSame(String name, Object written, Object read) throws Exception {
		// Each getter of the written bean is also invoked on the read one, so the read object must
		// be an instance of the class declaring it.
		for (Method m : written.getClass().getMethods()) {
			if (!m.getName().startsWith("get") || m.getParameterTypes().length != 0 || m.getName().equals("getClass")) {
				continue;
			}
			Object w = m.invoke(written);
			Object r = m.invoke(read);
			// Only the first item is compared, which covers everything because filled puts exactly
			// one item in each list.
			if (w instanceof List) {
				assertNotNull(name + "." + m.getName(), r);
				assertSame(name + "." + m.getName(), ((List<?>) w).get(0), ((List<?>) r).get(0));
			} else {
				assertEquals(name + "." + m.getName(), w, r);
			}
		}
	}
}
