/*
 * Copies data between beans and string maps by reflection, locating each field's getter or setter
 * by name. injectMap reads the fields of an object and its superclasses through their getters into
 * a String map. injectData with a map sets each declared field that has a key in the map through
 * its setter. injectData with two objects copies same-named fields whose generic type matches,
 * calling the source getter and then the goal setter. In both injectData methods only names made
 * of letters, digits, underscore or slash are used, and a missing accessor is printed and that
 * field skipped.
 */
package com.elvinix.tagsay.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据的注入工具
 */
public class DataInjectUtils {

    final static String TAG = "DataInjectUtils";

    /**
     * 注入map, 空值也放入
     */
    public static Map<String, String> injectMap(Map<String, String> map, Object sourceData) {
        // Null getter results are still written, as null values.
        return injectMap(map, sourceData, false);
    }

    /**
     * 注入map
     */
    public static Map<String, String> injectMap(Map<String, String> map, Object sourceData, boolean isIgnoreNull) {
        // 获取实体类的所有属性，返回Field列表
        try {
            // A null sourceData throws here; the outer catch prints it and the map comes back
            // unchanged.
            Class<?> claEntity = sourceData.getClass();
            List<Field> fields = getAllFields(claEntity);
            for (Field field : fields) {
                String fieldName = field.getName();
                // For example, a primitive boolean field "mIsOpen" becomes "isOpen" and "isShow"
                // stays "isShow"; other types get "get" plus StringUtil.captureName of the name.
                String methodName = getGetMethodName(field, fieldName);
                try {
                    Method method = getMethod(claEntity, methodName);
                    if (method != null) {
                        Object value = method.invoke(sourceData);
                        // A null value is never passed to toString; its key is either written as
                        // null or skipped, according to isIgnoreNull.
                        if (value == null) {
                            if (!isIgnoreNull) {
                                map.put(fieldName, null);
                            }
                            continue;
                        }
                        map.put(fieldName, value.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "fieldName: " + fieldName + ", methodName:" + methodName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private static List<Field> getAllFields(Class clz) {
        List<Field> selfFields = new ArrayList<>();
        // Collects declared fields, static and synthetic ones included, from the class and each
        // superclass up to but not including Object.
        while (clz != Object.class) {
            Field[] fields = clz.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                selfFields.addAll(Arrays.asList(fields));
            }
            clz = clz.getSuperclass(); //得到父类,然后赋给自己
        }
        return selfFields;
    }

    /**
     * 通过循环向上转型, 获取对象的 DeclaredMethod
     *
     * @param cls        cls
     * @param methodName 方法名
     * @return 父类中的方法对象
     */
    private static Method getMethod(Class<?> cls, String methodName) {
        Method method;
        Class<?> clz = cls;
        // getDeclaredMethod sees only one class's own methods, so the loop climbs to find
        // inherited getters and prints a stack trace for each class that lacks it. Only
        // no-argument methods are found.
        while (clz != Object.class) {
            try {
                method = clz.getDeclaredMethod(methodName);
                return method;
            } catch (Exception e) {
                e.printStackTrace();
            }

            //得到父类,然后赋给自己
            clz = clz.getSuperclass();
        }
        return null;
    }

    /**
     * 取得get方法名
     *
     * @param field     字段
     * @param fieldName 成员变量名
     */
    public static String getGetMethodName(Field field, String fieldName) {
        // Only the primitive boolean takes an "is" name; a Boolean wrapper field still uses "get".
        if (field.getGenericType().toString().equals("boolean")) {      //如果type是类类型，则前面包含"class "，后面跟类名
            if (fieldName.indexOf("is") != 0) {
                if (fieldName.indexOf("mIs") == 0) {
                    fieldName = fieldName.replaceFirst("mIs", "is");
                } else {
                    fieldName = "is" + StringUtil.captureName(fieldName);
                }
            }
        } else {
            fieldName = "get" + StringUtil.captureName(fieldName);
        }
        return fieldName;
    }

    /**
     * Looks only at the object's own declared fields, not superclass ones. The setter must take
     * the field's declared type while the map supplies Strings, so a setter for an int field gets
     * an IllegalArgumentException, which is printed and that field skipped.
     */
    public static <T> T injectData(Map<String, String> restult, Object data) {
        try {
            Class<?> claEntity = data.getClass();
            Field[] fields = claEntity.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                try {
                    // The name pattern skips synthetic fields such as this$0.
                    if (restult.containsKey(fieldName) && fieldName.matches(getRegularExpression())) {
                        Method method = getSetMethod(claEntity, field, fieldName);
                        method.invoke(data, restult.get(fieldName));
                    }
                } catch (NoSuchMethodException | IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // The cast to the caller's T is unchecked.
        return (T) data;
    }

    private static String getRegularExpression() {
        // The character class allows letters, digits, underscore and slash, so any name containing
        // '$' fails.
        return "^[A-Za-z0-9//_]+$";
    }

    /**
     * 把 sourceData 中与 goalData 同名同类型的字段（get/set 方法）注入 goalData
     *
     * @param goalData   将数据注入到对象
     * @param sourceData 对象的数据
     */
    public static <T> T injectData(Object goalData, Object sourceData) {
        try {
            Class sourceClass = sourceData.getClass();
            Class goalClass = goalData.getClass();
            Map<String, Field> goalFieldMap = getStringFieldMap(goalClass);
            // Only the source's own declared fields are read, and the goal map holds only the
            // goal's own fields. Equal generic types are required, so List<String> is never copied
            // into List<Integer>.
            for (Field sourceField : sourceClass.getDeclaredFields()) {
                String fieldName = sourceField.getName();
                if (goalFieldMap.containsKey(fieldName) && fieldName.matches(getRegularExpression())) {
                    Field goalField = goalFieldMap.get(fieldName);
                    if (sourceField.getGenericType().equals(goalField.getGenericType())) {
                        try {
                            Method getMethod = getGetMethod(sourceClass, sourceField, fieldName);
                            Method setMethod = getSetMethod(goalClass, sourceField, fieldName);
                            // The getter's result, including null, goes straight to the setter.
                            setMethod.invoke(goalData, getMethod.invoke(sourceData));
                        } catch (NoSuchMethodException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return (T) goalData;
    }

    public static Method getSetMethod(Class goalClass, Field field, String fieldName) throws NoSuchMethodException {
        String setMethodName = "set" + StringUtil.captureName(fieldName);
        // The setter must be declared on that exact class with exactly the field's type as its
        // parameter.
        return goalClass.getDeclaredMethod(setMethodName, field.getType());
    }

    public static Method getGetMethod(Class sourceClass, Field field, String fieldName) throws NoSuchMethodException {
        // Unlike getMethod above, this looks only at the given class and does not climb to
        // superclasses.
        return sourceClass.getDeclaredMethod(getGetMethodName(field, fieldName));
    }

    /**
     * 类自身声明的字段，按名字；内部类对外部类的引用（this$）除外
     */
    public static Map<String, Field> getStringFieldMap(Class clazz) {
        Map<String, Field> goalFieldMap = new HashMap<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getName().indexOf("this$") != -1) {
                continue;
            }
            goalFieldMap.put(field.getName(), field);
        }
        return goalFieldMap;
    }
}
