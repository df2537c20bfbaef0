/*
 * Keeps the target class, the receiver and the last constructor, method and field looked up in
 * protected fields shared with QuietReflector. Each lookup step stores one member, and the
 * matching use step reads it, so constructor must come before newInstance, method before call, and
 * field before set. Checked reflection exceptions come out as the unchecked ReflectedException.
 */
package com.norlelor.basecore.utils.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection in steps: on(class) or with(object), then a constructor, method or field (found in
 * the class or its superclasses, made accessible), then newInstance, call, set or get. A failure
 * throws ReflectedException; QuietReflector returns null instead.
 */
public class Reflector {
    protected Class<?> mType;
    /**
     * Null for a Reflector made by on, so call and set then act on static members; an instance
     * member then fails with ReflectedException.
     */
    protected Object mCaller;
    protected Constructor<?> mConstructor;
    protected Method mMethod;
    protected Field mField;

    public static class ReflectedException extends RuntimeException {
        public ReflectedException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static Reflector on(String className) {
        try {
            return on(Class.forName(className));
        } catch (ClassNotFoundException e) {
            // Class.forName also initializes the class, so its static initializers run here.
            throw new ReflectedException("no class " + className, e);
        }
    }

    public static Reflector on(Class<?> type) {
        Reflector reflector = new Reflector();
        reflector.mType = type;
        return reflector;
    }

    public static Reflector with(Object caller) {
        // A null caller throws NullPointerException here, not ReflectedException.
        Reflector reflector = on(caller.getClass());
        reflector.mCaller = caller;
        return reflector;
    }

    public Reflector constructor(Class<?>... parameterTypes) {
        try {
            // Only constructors declared by this exact class are searched, and the parameter types
            // must match exactly; setAccessible opens private ones.
            mConstructor = mType.getDeclaredConstructor(parameterTypes);
            mConstructor.setAccessible(true);
            return this;
        } catch (NoSuchMethodException e) {
            throw new ReflectedException("no constructor of " + mType, e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T newInstance(Object... args) {
        try {
            return (T) mConstructor.newInstance(args);
        } catch (InvocationTargetException e) {
            // The constructor's own exception is unwrapped as the cause, so it shows in the trace
            // instead of InvocationTargetException.
            throw new ReflectedException("constructor of " + mType + " threw", e.getCause());
        } catch (Exception e) {
            throw new ReflectedException("can't construct " + mType, e);
        }
    }

    public Reflector method(String name, Class<?>... parameterTypes) {
        // Walks the superclass chain from mType up to Object, so an inherited private method is
        // found; interfaces are not searched, and the first declaring class wins.
        for (Class<?> type = mType; type != null; type = type.getSuperclass()) {
            try {
                // getDeclaredMethod needs the exact declared parameter types; a subtype, or
                // Integer for an int parameter, does not match.
                mMethod = type.getDeclaredMethod(name, parameterTypes);
                mMethod.setAccessible(true);
                return this;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        // The cause is null because each miss was swallowed during the walk.
        throw new ReflectedException("no method " + name + " in " + mType, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T call(Object... args) {
        try {
            // A static method ignores the receiver, so mCaller may be null for it.
            return (T) mMethod.invoke(mCaller, args);
        } catch (InvocationTargetException e) {
            throw new ReflectedException(mMethod.getName() + " threw", e.getCause());
        } catch (Exception e) {
            throw new ReflectedException("can't call " + mMethod.getName(), e);
        }
    }

    public Reflector field(String name) {
        for (Class<?> type = mType; type != null; type = type.getSuperclass()) {
            try {
                // Same superclass walk as method, so a private field of a parent class can be set
                // through a subclass instance.
                mField = type.getDeclaredField(name);
                mField.setAccessible(true);
                return this;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new ReflectedException("no field " + name + " in " + mType, null);
    }

    public Reflector set(Object value) {
        try {
            // Field.set unboxes and widens value where it can; a type mismatch ends in
            // ReflectedException.
            mField.set(mCaller, value);
            return this;
        } catch (Exception e) {
            throw new ReflectedException("can't set " + mField.getName(), e);
        }
    }

    /**
     * Same steps, but a failure is swallowed: the failing step and the ones after it do nothing
     * and give null.
     */
    public static class QuietReflector extends Reflector {
        /**
         * The first failure of the chain; once it is set, every later step is skipped and the use
         * steps return null.
         */
        private Throwable mFailure;

        public static QuietReflector on(String className) {
            QuietReflector reflector = new QuietReflector();
            try {
                // Throwable is caught, so errors from loading or initializing the class, not only
                // ClassNotFoundException, are recorded and leave mType null.
                reflector.mType = Class.forName(className);
            } catch (Throwable e) {
                reflector.mFailure = e;
            }
            return reflector;
        }

        public static QuietReflector with(Object caller) {
            QuietReflector reflector = new QuietReflector();
            if (caller == null) {
                reflector.mFailure = new NullPointerException("no caller");
            } else {
                reflector.mType = caller.getClass();
                reflector.mCaller = caller;
            }
            return reflector;
        }

        /**
         * The overrides return QuietReflector, so a chain begun with QuietReflector.on or with
         * stays quiet at every step.
         */
        @Override
        public QuietReflector constructor(Class<?>... parameterTypes) {
            if (mFailure == null) {
                try {
                    // super.constructor returns this same object, so only its exception matters
                    // here.
                    super.constructor(parameterTypes);
                } catch (Throwable e) {
                    mFailure = e;
                }
            }
            return this;
        }

        @Override
        public <T> T newInstance(Object... args) {
            if (mFailure == null) {
                try {
                    return super.newInstance(args);
                } catch (Throwable e) {
                    mFailure = e;
                }
            }
            // Null is also returned when newInstance failed in this very call, so a null result
            // does not show which step went wrong.
            return null;
        }

        @Override
        public QuietReflector method(String name, Class<?>... parameterTypes) {
            if (mFailure == null) {
                try {
                    super.method(name, parameterTypes);
                } catch (Throwable e) {
                    mFailure = e;
                }
            }
            return this;
        }

        @Override
        public <T> T call(Object... args) {
            if (mFailure == null) {
                try {
                    return super.call(args);
                } catch (Throwable e) {
                    mFailure = e;
                }
            }
            // A method that returns null or is void also gives null, so null alone does not signal
            // failure.
            return null;
        }

        @Override
        public QuietReflector field(String name) {
            if (mFailure == null) {
                try {
                    super.field(name);
                } catch (Throwable e) {
                    mFailure = e;
                }
            }
            return this;
        }

        @Override
        public QuietReflector set(Object value) {
            if (mFailure == null) {
                try {
                    super.set(value);
                } catch (Throwable e) {
                    mFailure = e;
                }
            }
            return this;
        }
    }
}
