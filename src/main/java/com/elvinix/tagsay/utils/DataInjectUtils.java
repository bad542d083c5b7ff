package com.elvinix.tagsay.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 数据的注入工具
 */
public class DataInjectUtils {

    final static String TAG = "DataInjectUtils";

    /**
     * 注入map
     */
    public static Map<String, String> injectMap(Map<String, String> map, Object sourceData, boolean isIgnoreNull) {
        // 获取实体类的所有属性，返回Field列表
        try {
            // Puts each field's getter result, inherited fields included, into the given map as a
            // string under the field name, and returns that same map. When isIgnoreNull is false,
            // a null result is stored as a null value.
            Class<?> claEntity = sourceData.getClass();
            List<Field> fields = getAllFields(claEntity);
            for (Field field : fields) {
                String fieldName = field.getName();
                String methodName = getGetMethodName(field, fieldName);
                // A field with no matching getter is skipped, and a getter that throws is logged
                // and skipped.
                try {
                    Method method = getMethod(claEntity, methodName);
                    if (method != null) {
                        Object value = method.invoke(sourceData);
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

    /**
     * Fields of the class itself come first, then each superclass in turn, stopping before Object.
     */
    private static List<Field> getAllFields(Class clz) {
        List<Field> selfFields = new ArrayList<>();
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
        // Declared methods of any visibility are searched from the class upward, and the first
        // match wins. Each miss prints a stack trace.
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
        // Only a primitive boolean gives the string "boolean", so a Boolean field gets "get". For
        // primitive booleans, "mIsOpen" becomes "isOpen", and any name starting with "is", such as
        // "issue", is used unchanged.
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
}
