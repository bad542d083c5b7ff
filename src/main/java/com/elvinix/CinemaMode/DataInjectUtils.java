/*
 * Copies values between objects and string maps by reflection, always going through getter and
 * setter methods rather than writing fields directly. Only fields declared on the runtime class
 * itself are seen, so inherited fields are never copied. The object-to-object path builds a
 * name-to-field map of the target. It keeps each source field whose name exists there, passes the
 * name pattern and has an identical generic type, then pairs the source getter with the target
 * setter. Most failures are printed and skipped per field, while an exception thrown inside an
 * invoked accessor stops the rest of the copy.
 */
package com.elvinix.CinemaMode;

import android.support.annotation.NonNull;
import android.util.Log;

import com.elvinix.tagsay.utils.ReflectUtil;
import com.elvinix.tagsay.utils.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DataInjectUtils {
    static final String TAG = "DataInjectUtils";
    /**
     * Fills goalData with each declared field's getter result as text, or null, and returns the
     * same map. A field without a matching or reachable getter is logged and skipped. An
     * invocation failure ends the loop, leaving earlier entries in place.
     */
    public static Map<String, String> injectMap(Map<String, String> goalData, Object sourceData) {
        try {
            Class<?> claEntity = sourceData.getClass();
            Field[] fields = claEntity.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                String methodName = getGetMethodName(field, fieldName);
                try {
                    Method method = claEntity.getDeclaredMethod(methodName);
                    Object object = method.invoke(sourceData);
                    if(object == null){
                        goalData.put(fieldName, null);

                    }else {
                        goalData.put(fieldName, object.toString());

                    }
                } catch (NoSuchMethodException | IllegalAccessException e) {
                    e.printStackTrace();
                    Log.e(TAG, "fieldName: " + fieldName + ", methodName:" + methodName);
                }
            }
    } catch (InvocationTargetException e) {
        e.printStackTrace();
    }
    return goalData;
}

    /**
     * Sets each declared field of data whose name is a key in restult and passes the name pattern,
     * by calling setX with the map's string. The setter is looked up with the field's own type, so
     * for a non-String field such as an int the invoke fails with IllegalArgumentException and
     * that field is skipped. Returns the same object, cast unchecked to the caller's type.
     */
    public static <T>T injectData(Map<String, String> restult, Object data) {
        try {
            Class<?> claEntity = data.getClass();
            Field[] fields = claEntity.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                try {
                    if (restult.containsKey(fieldName)&& fieldName.matches(getRegularExpression())) {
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
        return (T) data;
    }

    @NonNull
    private static String getRegularExpression() {
        // Accepts names made only of letters, digits, '/' and '_', so synthetic names containing
        // '$' are rejected; for example userName passes and this$0 does not.
        return "^[A-Za-z0-9//_]+$";
    }

    /**
     * @param goalData   将数据注入到对象
     * @param sourceData 对象的数据
     */
    public static <T> T injectData(Object goalData, Object sourceData) {
        injectDataAll(goalData, sourceData);
        return (T) goalData;
    }

    /**
     * @param clazz 实例化一个类
     * @return 注入完数据后返回对象
     */
    public static <T> T injectData(Class clazz, Object sourceData) {
        try {
            // Needs an accessible no-argument constructor; if instantiation fails the stack trace
            // is printed and null is returned.
            Object goalData = clazz.newInstance();
            return injectData(goalData, sourceData);

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param goalData   将数据注入到对象
     * @param sourceData 对象的数据
     */
    private static void injectDataAll(Object goalData, Object sourceData) {
        try {
            Class sourceClass = sourceData.getClass();
            Class goalClass = goalData.getClass();
            Map<String, Field> goalFieldMap = getStringFieldMap(goalClass);
            Field[] sourceFields = sourceClass.getDeclaredFields();
            for (Field sourceField : sourceFields) {
                String fieldName = sourceField.getName();
                if (goalFieldMap.containsKey(fieldName)&& fieldName.matches(getRegularExpression())) {
                    Field goalField = goalFieldMap.get(fieldName);
                    // Generic types must match exactly, so int against Integer, or List<String>
                    // against List<Integer>, is skipped without any log.
                    if (sourceField.getGenericType().equals(goalField.getGenericType())) {
                        try {
                            inject(goalData, sourceData, sourceClass, goalClass, sourceField, fieldName);
                        } catch (NoSuchMethodException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private static void inject(Object goalData, Object sourceData, Class sourceClass, Class goalClass, Field sourceField, String fieldName) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method getMethod = getGetMethod(sourceClass, sourceField, fieldName);
        // The setter is found with the source field's type, which equals the goal field's type
        // after the check in injectDataAll.
        Method setMethod = getSetMethod(goalClass, sourceField, fieldName);
        setMethod.invoke(goalData, getMethod.invoke(sourceData));
    }

    public static Method getSetMethod(Class goalClass, Field field, String fieldName) throws NoSuchMethodException {
        String setMethodName = "set" + StringUtil.captureName(fieldName);
        // getDeclaredMethod sees only methods declared by this class, public or not, never
        // inherited ones, and the parameter type must match the field's type exactly.
        return goalClass.getDeclaredMethod(setMethodName, ReflectUtil.typeToClass(field.getGenericType()));
    }

    public static Method getGetMethod(Class sourceClass, Field field, String fieldName) throws NoSuchMethodException {
        String getGetMethodName = getGetMethodName(field, fieldName);

        return sourceClass.getDeclaredMethod(getGetMethodName);
    }

    @NonNull
    public static Map<String, Field> getStringFieldMap(Class clazz) {
        Map<String, Field> goalFieldMap = new HashMap<>();
        for (Field firld : clazz.getDeclaredFields()) {
            // Names containing this$ mark the synthetic reference to an enclosing instance in
            // inner classes; they are kept out of the map.
            if(firld.getName().indexOf("this$") != -1){
                continue;
            }
            goalFieldMap.put(firld.getName(), firld);
        }
        return goalFieldMap;
    }

    public static String getGetMethodName(Field field, String fieldName) {

        // Only a primitive boolean field uses the is prefix; a Boolean wrapper's type string
        // differs, so it gets a get prefix. Examples: isOpen stays isOpen, mIsOpen becomes isOpen,
        // and any other boolean name gets is prepended to the captureName result.
        boolean isBool = field.getGenericType().toString().equals("boolean");
        if (isBool) {
            if (fieldName.indexOf("is") == 0) {
            } else if (fieldName.indexOf("mIs") == 0) {
                fieldName = fieldName.replaceFirst("mIs", "is");
            } else {
                fieldName = "is" + StringUtil.captureName(fieldName);
            }
        } else {
            fieldName = "get" + StringUtil.captureName(fieldName);
        }
        return fieldName;
    }
}
