package com.norlelor.video.module.extend.helper;

public class ReturnTypeHelper {

    public static boolean checkReturnValue(Class<?> returnType, Object instance) {
        boolean result = true;
        if (returnType == null) {
            result = true;
        } else if (returnType.isPrimitive()) {
            if (returnType == void.class) {
                result = instance == null;
            } else {
                result = (returnType == boolean.class) ? (instance instanceof Boolean) :
                        (returnType == char.class) ? (instance instanceof Character) :
                                (returnType == byte.class) ||
                                        (returnType == short.class) ||
                                        (returnType == int.class) ||
                                        (returnType == long.class) ||
                                        (returnType == float.class) ||
                                        (returnType == double.class) ? (instance instanceof Number) :
                                        false;
            }
        } else {
            if (instance != null) {
                result = returnType.isInstance(instance);
            }
        }
        return result;
    }

    public static boolean checkReturnValueStrict(Class<?> returnType, Object instance) {
        boolean result = true;
        if (returnType == null) {
            result = true;
        } else if (returnType.isPrimitive()) {
            if (returnType == void.class) {
                result = instance == null;
            } else {
                result = (returnType == boolean.class) ? (instance instanceof Boolean) :
                        (returnType == char.class) ? (instance instanceof Character) :
                                (returnType == byte.class) ? (instance instanceof Byte) :
                                        (returnType == short.class) ? (instance instanceof Short) :
                                                (returnType == int.class) ? (instance instanceof Integer) :
                                                        (returnType == long.class) ? (instance instanceof Long) :
                                                                (returnType == float.class) ? (instance instanceof Float) :
                                                                        (returnType == double.class) ? (instance instanceof Double) :
                                                                                false;
            }
        } else {
            if (instance != null) {
                result = returnType.isInstance(instance);
            }
        }
        return result;

    }

    @SuppressWarnings("unchecked")
    public static <T> Object ensureReturnValue(Class<T> returnType, Object instance) {
        if (returnType == null) {
        } else if (returnType.isPrimitive()) {
            if (returnType == void.class) {
                instance = null;
            } else if (returnType == boolean.class) {
                instance = (instance instanceof Boolean) ? instance : false;
            } else if (returnType == char.class) {
                instance = (instance instanceof Character) ? instance : '\u0000';
            } else if (returnType == byte.class) {
                instance = (instance instanceof Number) ? ((Number) instance).byteValue() : 0;
            } else if (returnType == short.class) {
                instance = (instance instanceof Number) ? ((Number) instance).shortValue() : 0;
            } else if (returnType == int.class) {
                instance = (instance instanceof Number) ? ((Number) instance).intValue() : 0;
            } else if (returnType == long.class) {
                instance = (instance instanceof Number) ? ((Number) instance).longValue() : 0L;
            } else if (returnType == float.class) {
                instance = (instance instanceof Number) ? ((Number) instance).floatValue() : 0.0f;
            } else if (returnType == double.class) {
                instance = (instance instanceof Number) ? ((Number) instance).doubleValue() : 0.0;
            } else {
                instance = 0;
            }
        } else {
            if (!returnType.isInstance(instance)) {
                if (returnType == Void.class) {
                    instance = null;
                } else if (returnType == String.class) {
                    instance = "";
                } else if (returnType == Boolean.class) {
                    instance = false;
                } else if (returnType == Character.class) {
                    instance = '\u0000';
                } else if (returnType == Byte.class) {
                    instance = (instance instanceof Number) ? ((Number) instance).byteValue() : 0;
                } else if (returnType == Short.class) {
                    instance = (instance instanceof Number) ? ((Number) instance).shortValue() : 0;
                } else if (returnType == Integer.class) {
                    instance = (instance instanceof Number) ? ((Number) instance).intValue() : 0;
                } else if (returnType == Long.class) {
                    instance = (instance instanceof Number) ? ((Number) instance).longValue() : 0L;
                } else if (returnType == Float.class) {
                    instance = (instance instanceof Number) ? ((Number) instance).floatValue() : 0.0f;
                } else if (returnType == Double.class) {
                    instance = (instance instanceof Number) ? ((Number) instance).doubleValue() : 0.0;
                } else {
                    instance = null;
                }
            }
        }
        return instance;
    }

}
