/*
 * Wraps either a class or an instance and finds constructors, methods and fields on it by name and
 * argument types. Each result is wrapped again by on(Object) so the next step chains on it.
 * Arguments select a member by count and by instance checks, with primitives boxed. Every failure,
 * whether no match or an exception from the member, is thrown as a ReflectException.
 */
package com.norlelor.video.lib.share.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reaches classes, constructors, methods and fields by name. Each step wraps its result again, so
 * steps chain: Reflect.on("a.B").create().call("c").get(). A failure throws ReflectException.
 */
public class Reflect {

    /**
     * Either a Class (when mIsClass) or the instance itself, possibly null for a result.
     */
    private final Object mObject;
    /**
     * Tells whether mObject is itself the type to reflect on.
     */
    private final boolean mIsClass;

    private Reflect(Object object, boolean isClass) {
        mObject = object;
        mIsClass = isClass;
    }

    /** The class of that name. */
    public static Reflect on(String className) {
        try {
            return new Reflect(Class.forName(className), true);
        } catch (Throwable e) {
            throw new ReflectException("no class " + className, e);
        }
    }

    /** The object itself. */
    public static Reflect on(Object object) {
        return new Reflect(object, false);
    }

    private Class<?> type() {
        // With a wrapped null instance this throws a NullPointerException rather than a
        // ReflectException.
        return mIsClass ? (Class<?>) mObject : mObject.getClass();
    }

    /** A new instance of the class, from the constructor that takes these arguments. */
    public Reflect create(Object... args) {
        // Declared constructors include private ones. The first one whose parameters match is
        // used, in the order reflection returns them.
        for (Constructor<?> constructor : type().getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), args)) {
                try {
                    constructor.setAccessible(true);
                    // An exception thrown inside the constructor is wrapped below along with
                    // access errors.
                    return on(constructor.newInstance(args));
                } catch (Throwable e) {
                    throw new ReflectException("cannot create " + type().getName(), e);
                }
            }
        }
        throw new ReflectException("no constructor of " + type().getName(), null);
    }

    /** The result of the method of that name that takes these arguments (static or not). */
    public Reflect call(String name, Object... args) {
        // Searches the class and then each superclass in turn, so an inherited method is found
        // after any same-named match lower down.
        for (Class<?> type = type(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        // A static method gets a null target; on a wrapped instance, a non-static
                        // one runs on it.
                        Object target = Modifier.isStatic(method.getModifiers()) || mIsClass ? null : mObject;
                        // A void method's result wraps null, and get() then returns null.
                        return on(method.invoke(target, args));
                    } catch (Throwable e) {
                        throw new ReflectException("cannot call " + name, e);
                    }
                }
            }
        }
        throw new ReflectException("no method " + name + " on " + type().getName(), null);
    }

    /** The value of the field of that name. */
    public Reflect field(String name) {
        // Walks up the superclasses like call, so a private field of a parent class is still
        // reached.
        for (Class<?> type = type(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // A static field reads with a null target, as does any field reached through a
                // wrapped Class.
                return on(field.get(mIsClass ? null : mObject));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Throwable e) {
                throw new ReflectException("cannot read " + name, e);
            }
        }
        throw new ReflectException("no field " + name + " on " + type().getName(), null);
    }

    /** The wrapped object (or class). */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        // The cast is unchecked; asking for the wrong T fails with ClassCastException where the
        // caller assigns the result.
        return (T) mObject;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        // Counts must agree exactly, so create() with no arguments matches only a no-argument
        // constructor.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument matches any parameter. A non-null one must be an instance of the
            // parameter type, boxed if primitive. There is no widening: an Integer argument
            // matches int but not long.
            if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        // char is the only primitive parameter type left once the others are tested.
        return Character.class;
    }
}
