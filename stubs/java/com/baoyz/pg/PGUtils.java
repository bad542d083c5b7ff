package com.baoyz.pg;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Parcelable generator's PGUtils, as the committed NAME$$Parcelable classes call
 * it: it writes every instance field of a bean and its superclasses (not static or transient ones)
 * to a Parcel, reads them back in the same order, and copies them from one bean to another.
 * Parcelables, enums and Java's own types (strings, boxed primitives, dates) go as Parcel values; a
 * list goes element by element; any other object (a bean) as its class name and its own fields,
 * the same way.
 */
public class PGUtils {
    private static final int VALUE = 0;
    private static final int LIST = 1;
    private static final int BEAN = 2;

    public static void write(Object source, Parcel dest) {
        try {
            for (Field field : fields(source.getClass())) {
                writeValue(dest, field.get(source));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void read(Object target, Parcel source) {
        try {
            for (Field field : fields(target.getClass())) {
                field.set(target, readValue(source, target.getClass().getClassLoader()));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies each field that source's class and its superclasses declare into target. */
    public static void clone(Object source, Object target) {
        try {
            for (Field field : fields(source.getClass())) {
                field.set(target, field.get(source));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static void writeValue(Parcel dest, Object value) throws IllegalAccessException {
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            dest.writeInt(LIST);
            dest.writeInt(list.size());
            for (Object element : list) {
                writeValue(dest, element);
            }
        } else if (value == null || value instanceof android.os.Parcelable || value instanceof Enum
                || value.getClass().getName().startsWith("java.")) {
            dest.writeInt(VALUE);
            dest.writeValue(value);
        } else {
            dest.writeInt(BEAN);
            dest.writeString(value.getClass().getName());
            for (Field field : fields(value.getClass())) {
                writeValue(dest, field.get(value));
            }
        }
    }

    private static Object readValue(Parcel source, ClassLoader loader) throws ReflectiveOperationException {
        switch (source.readInt()) {
            case LIST:
                int size = source.readInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(source, loader));
                }
                return list;
            case BEAN:
                Class<?> type = Class.forName(source.readString(), true, loader);
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object bean = constructor.newInstance();
                for (Field field : fields(type)) {
                    field.set(bean, readValue(source, loader));
                }
                return bean;
            default:
                return source.readValue(loader);
        }
    }
}
