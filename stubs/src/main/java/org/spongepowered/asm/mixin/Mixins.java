// Stand-in for Mixin's applier: reads a mixins config, loads its classes (static @Shadow methods bound to the target)
// and runs their handlers when a stand-in target method calls in at the point the annotation names.
package org.spongepowered.asm.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Mixins {
    private enum Kind { MODIFY_RETURN, RETURN, HEAD, OVERWRITE }

    private record Handler(Class<?> target, String method, Kind kind, Method handler, boolean cancellable, int priority) {
    }

    private static final Set<String> CONFIGS = new HashSet<>();
    private static final List<Handler> HANDLERS = new ArrayList<>();

    public static void addConfiguration(String resource) {
        if (!CONFIGS.add(resource)) return;
        ClassLoader parent = Mixins.class.getClassLoader();
        try (InputStream in = parent.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalArgumentException("Mixin config not found: " + resource);
            JsonObject config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = config.get("package").getAsString();
            MixinLoader loader = new MixinLoader(parent);
            // Only the "mixins" list is read, while Mixin also applies a config's "client" and
            // "server" lists.
            for (JsonElement name : config.getAsJsonArray("mixins")) {
                register(loader.load(pkg + "." + name.getAsString()));
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot apply mixin config " + resource, e);
        }
        HANDLERS.sort(Comparator.comparingInt(Handler::priority));
    }

    private static void register(Class<?> mixin) {
        Mixin info = mixin.getAnnotation(Mixin.class);
        for (Class<?> target : info.value()) {
            for (Method m : mixin.getDeclaredMethods()) {
                if (m.isSynthetic() || m.isAnnotationPresent(Shadow.class)) continue;
                m.setAccessible(true);
                ModifyReturnValue modify = m.getAnnotation(ModifyReturnValue.class);
                Inject inject = m.getAnnotation(Inject.class);
                if (modify != null) {
                    for (String name : modify.method()) add(target, name, Kind.MODIFY_RETURN, m, false, info.priority());
                } else if (inject != null) {
                    // Any point other than HEAD, such as TAIL or INVOKE, is treated as RETURN
                    // here, where Mixin injects at that point.
                    Kind kind = inject.at()[0].value().equals("HEAD") ? Kind.HEAD : Kind.RETURN;
                    for (String name : inject.method()) add(target, name, kind, m, inject.cancellable(), info.priority());
                } else if (m.getAnnotations().length == 0) {
                    add(target, m.getName(), Kind.OVERWRITE, m, false, info.priority());
                }
            }
        }
    }

    private static void add(Class<?> target, String method, Kind kind, Method handler, boolean cancellable, int priority) {
        int paren = method.indexOf('(');
        // The descriptor after '(' is dropped, so one handler serves every overload of that name,
        // unlike Mixin, which can select by descriptor.
        HANDLERS.add(new Handler(target, paren < 0 ? method : method.substring(0, paren), kind, handler, cancellable, priority));
    }

    // @ModifyReturnValue (original, leading target args) and @Inject(at = RETURN) (target args, cir), in priority order.
    @SuppressWarnings("unchecked")
    public static <T> T modifyReturn(Class<?> target, String method, T value, Object... args) {
        for (Handler h : HANDLERS) {
            if (h.target != target || !h.method.equals(method)) continue;
            int n = h.handler.getParameterCount() - 1;
            if (h.kind == Kind.MODIFY_RETURN) {
                Object[] params = new Object[n + 1];
                params[0] = value;
                System.arraycopy(args, 0, params, 1, Math.min(n, args.length));
                // Handlers get a null self here, so a non-static one runs on a fresh mixin object
                // whose fields are unset, not on the target instance as in Mixin.
                value = (T) call(h, null, params);
            } else if (h.kind == Kind.RETURN) {
                CallbackInfoReturnable<T> cir = new CallbackInfoReturnable<>(method, h.cancellable, value);
                call(h, null, withCallback(args, n, cir));
                value = cir.getReturnValue();
            }
        }
        return value;
    }

    // @Inject(at = HEAD) handlers (target args, ci); true when one cancelled the target method.
    public static boolean injectHead(Object self, Class<?> target, String method, Object... args) {
        for (Handler h : HANDLERS) {
            if (h.kind != Kind.HEAD || h.target != target || !h.method.equals(method)) continue;
            Class<?>[] types = h.handler.getParameterTypes();
            CallbackInfo ci = types[types.length - 1] == CallbackInfoReturnable.class
                    ? new CallbackInfoReturnable<>(method, h.cancellable, null) : new CallbackInfo(method, h.cancellable);
            call(h, self, withCallback(args, types.length - 1, ci));
            if (ci.isCancelled()) return true;
        }
        return false;
    }

    // A mixin method without annotations, same name and fitting parameters, replaces the target method; the highest priority wins.
    public static boolean overwrite(Object self, Class<?> target, String method, Object... args) {
        Handler found = null;
        for (Handler h : HANDLERS) {
            // Mixin matches an overwrite by exact signature, but here any argument list that fits
            // the parameter types, with primitives boxed, selects it.
            if (h.kind == Kind.OVERWRITE && h.target == target && h.method.equals(method) && accepts(h.handler.getParameterTypes(), args)) {
                found = h;
            }
        }
        if (found == null) return false;
        call(found, self, args);
        return true;
    }

    private static Object[] withCallback(Object[] args, int n, CallbackInfo ci) {
        Object[] params = Arrays.copyOf(args, n + 1);
        params[n] = ci;
        return params;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = MethodType.methodType(types[i]).wrap().returnType();
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) return false;
        }
        return true;
    }

    // Static handlers are called directly; instance handlers on a mixin object that shares the fields of self.
    private static Object call(Handler h, Object self, Object[] params) {
        try {
            if (Modifier.isStatic(h.handler.getModifiers())) return h.handler.invoke(null, params);
            Object mixin = allocate(h.handler.getDeclaringClass());
            // Mixin merges the handler into the target, but here same-named fields of exactly the
            // same type are copied in and, even if the handler throws, copied back out.
            copyFields(self, mixin, true);
            try {
                return h.handler.invoke(mixin, params);
            } finally {
                copyFields(self, mixin, false);
            }
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot call mixin handler " + h.handler, e);
        }
    }

    private static Object allocate(Class<?> type) throws ReflectiveOperationException {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        // allocateInstance runs no constructor or field initializer, so only the copied fields
        // hold values.
        return unsafeClass.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), type);
    }

    private static void copyFields(Object self, Object mixin, boolean intoMixin) throws IllegalAccessException {
        if (self == null) return;
        for (Field f : mixin.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            for (Class<?> c = self.getClass(); c != null; c = c.getSuperclass()) {
                Field g = Arrays.stream(c.getDeclaredFields()).filter(x -> x.getName().equals(f.getName()) && !Modifier.isStatic(x.getModifiers())).findFirst().orElse(null);
                if (g == null || g.getType() != f.getType()) continue;
                f.setAccessible(true);
                g.setAccessible(true);
                if (intoMixin) f.set(mixin, g.get(self)); else g.set(self, f.get(mixin));
                break;
            }
        }
    }

    // Defines each mixin class anew: made concrete, its static @Shadow methods forwarding to the target's.
    private static final class MixinLoader extends ClassLoader {
        MixinLoader(ClassLoader parent) {
            super(parent);
        }

        Class<?> load(String name) throws IOException, ReflectiveOperationException {
            Class<?> original = Class.forName(name, false, getParent());
            Mixin info = original.getAnnotation(Mixin.class);
            if (info == null || info.value().length == 0) throw new IllegalStateException(name + " has no @Mixin target");
            // Shadows forward only to the first target, and only static @Shadow methods are
            // rewritten, so instance ones keep their own body, unlike Mixin.
            Class<?> target = info.value()[0];
            Set<String> shadows = new HashSet<>();
            for (Method m : original.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Shadow.class) && Modifier.isStatic(m.getModifiers())) shadows.add(m.getName() + Type.getMethodDescriptor(m));
            }
            byte[] bytes;
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                bytes = in.readAllBytes();
            }
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                @Override
                public void visit(int version, int access, String cname, String signature, String superName, String[] interfaces) {
                    super.visit(version, access & ~Opcodes.ACC_ABSTRACT, cname, signature, superName, interfaces);
                }

                @Override
                public MethodVisitor visitMethod(int access, String mname, String desc, String signature, String[] exceptions) {
                    MethodVisitor mv = super.visitMethod(access, mname, desc, signature, exceptions);
                    return shadows.contains(mname + desc) ? forward(mv, Type.getInternalName(target), mname, desc, target.isInterface()) : mv;
                }
            }, 0);
            byte[] out = writer.toByteArray();
            return defineClass(name, out, 0, out.length);
        }

        // Keeps the annotations, drops the stub body and calls the target's static method instead.
        private static MethodVisitor forward(MethodVisitor out, String owner, String name, String desc, boolean itf) {
            return new MethodVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String adesc, boolean visible) {
                    return out.visitAnnotation(adesc, visible);
                }

                @Override
                public void visitEnd() {
                    out.visitCode();
                    int slot = 0;
                    for (Type t : Type.getArgumentTypes(desc)) {
                        out.visitVarInsn(t.getOpcode(Opcodes.ILOAD), slot);
                        slot += t.getSize();
                    }
                    out.visitMethodInsn(Opcodes.INVOKESTATIC, owner, name, desc, itf);
                    out.visitInsn(Type.getReturnType(desc).getOpcode(Opcodes.IRETURN));
                    out.visitMaxs(0, 0);
                    out.visitEnd();
                }
            };
        }
    }
}
