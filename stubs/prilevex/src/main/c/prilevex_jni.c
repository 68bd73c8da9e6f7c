/*
 * Stand-in for the native PRILEVEX library: the C bridge of libPrilevex_JNI.so. JNI_OnLoad asks
 * the Java dispatcher de.belritor.prilevex.ersatz.Vermittler which natives the stand-in implements
 * and registers one libffi closure for each. A call of such a native arrives in handler(), which
 * boxes the arguments, calls Vermittler.rufe and unboxes its result; an exception thrown in Java
 * stays pending, so the caller of the native gets it.
 */
#include <jni.h>
#include <ffi.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char PRIM[] = "ZBCSIJFD";
static const char *BOX[] = { "java/lang/Boolean", "java/lang/Byte", "java/lang/Character", "java/lang/Short",
                             "java/lang/Integer", "java/lang/Long", "java/lang/Float", "java/lang/Double" };
static const char *WERT[] = { "booleanValue", "byteValue", "charValue", "shortValue",
                              "intValue", "longValue", "floatValue", "doubleValue" };

static jclass vermittler, objekt, box[8];
static jmethodID rufe, valueOf[8], wert[8];

/* One registered native: its number in the dispatcher and the type letters of its descriptor. */
typedef struct {
    jint index;
    int anzahl;
    char ergebnis;
    char typen[256];
    ffi_type *ffi[258];
    ffi_cif cif;
} Ziel;

static ffi_type *ffityp(char t) {
    switch (t) {
    case 'Z': return &ffi_type_uint8;
    case 'B': return &ffi_type_sint8;
    case 'C': return &ffi_type_uint16;
    case 'S': return &ffi_type_sint16;
    case 'I': return &ffi_type_sint32;
    case 'J': return &ffi_type_sint64;
    case 'F': return &ffi_type_float;
    case 'D': return &ffi_type_double;
    case 'V': return &ffi_type_void;
    default: return &ffi_type_pointer;
    }
}

/* One letter per type of a JNI descriptor, 'L' for every reference type; returns the rest. */
static const char *typ(const char *d, char *t) {
    if (*d == '[') {
        while (*d == '[') d++;
        if (*d == 'L') d = strchr(d, ';');
        *t = 'L';
    } else if (*d == 'L') {
        d = strchr(d, ';');
        *t = 'L';
    } else {
        *t = *d;
    }
    return d + 1;
}

static int nr(char t) { return (int)(strchr(PRIM, t) - PRIM); }

static void handler(ffi_cif *cif, void *ret, void **args, void *daten) {
    Ziel *z = daten;
    JNIEnv *env = *(JNIEnv **)args[0];
    jobjectArray a = (*env)->NewObjectArray(env, z->anzahl, objekt, NULL);
    for (int i = 0; a != NULL && i < z->anzahl; i++) {
        char t = z->typen[i];
        void *p = args[i + 2];
        jobject o;
        if (t == 'L') {
            o = *(jobject *)p;
        } else {
            jvalue v;
            memset(&v, 0, sizeof v);
            switch (t) {
            case 'Z': v.z = *(jboolean *)p; break;
            case 'B': v.b = *(jbyte *)p; break;
            case 'C': v.c = *(jchar *)p; break;
            case 'S': v.s = *(jshort *)p; break;
            case 'I': v.i = *(jint *)p; break;
            case 'J': v.j = *(jlong *)p; break;
            case 'F': v.f = *(jfloat *)p; break;
            default: v.d = *(jdouble *)p; break;
            }
            o = (*env)->CallStaticObjectMethodA(env, box[nr(t)], valueOf[nr(t)], &v);
        }
        (*env)->SetObjectArrayElement(env, a, i, o);
    }
    jobject r = a == NULL ? NULL
        : (*env)->CallStaticObjectMethod(env, vermittler, rufe, z->index, *(jobject *)args[1], a);
    char t = z->ergebnis;
    if (t == 'V')
        return;
    memset(ret, 0, cif->rtype->size < sizeof(ffi_arg) ? sizeof(ffi_arg) : cif->rtype->size);
    if ((*env)->ExceptionCheck(env))
        return;
    switch (t) {
    case 'L': *(jobject *)ret = r; break;
    case 'Z': *(ffi_arg *)ret = (*env)->CallBooleanMethod(env, r, wert[0]); break;
    case 'B': *(ffi_sarg *)ret = (*env)->CallByteMethod(env, r, wert[1]); break;
    case 'C': *(ffi_arg *)ret = (*env)->CallCharMethod(env, r, wert[2]); break;
    case 'S': *(ffi_sarg *)ret = (*env)->CallShortMethod(env, r, wert[3]); break;
    case 'I': *(ffi_sarg *)ret = (*env)->CallIntMethod(env, r, wert[4]); break;
    case 'J': *(jlong *)ret = (*env)->CallLongMethod(env, r, wert[5]); break;
    case 'F': *(jfloat *)ret = (*env)->CallFloatMethod(env, r, wert[6]); break;
    default: *(jdouble *)ret = (*env)->CallDoubleMethod(env, r, wert[7]); break;
    }
}

static jint registriere(JNIEnv *env, jclass klasse, jint index, jstring name, jstring deskriptor) {
    Ziel *z = calloc(1, sizeof(Ziel));
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *d = (*env)->GetStringUTFChars(env, deskriptor, NULL);
    const char *p = d + 1;
    z->index = index;
    z->ffi[0] = z->ffi[1] = &ffi_type_pointer;
    while (*p != ')') {
        p = typ(p, &z->typen[z->anzahl]);
        z->ffi[z->anzahl + 2] = ffityp(z->typen[z->anzahl]);
        z->anzahl++;
    }
    typ(p + 1, &z->ergebnis);
    void *code;
    ffi_closure *c = ffi_closure_alloc(sizeof(ffi_closure), &code);
    jint res = JNI_ERR;
    if (c != NULL && ffi_prep_cif(&z->cif, FFI_DEFAULT_ABI, z->anzahl + 2, ffityp(z->ergebnis), z->ffi) == FFI_OK
            && ffi_prep_closure_loc(c, &z->cif, handler, z, code) == FFI_OK) {
        JNINativeMethod m = { (char *)n, (char *)d, code };
        res = (*env)->RegisterNatives(env, klasse, &m, 1);
    }
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->ReleaseStringUTFChars(env, deskriptor, d);
    return res;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserviert) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_8) != JNI_OK)
        return JNI_ERR;
    jclass v = (*env)->FindClass(env, "de/belritor/prilevex/ersatz/Vermittler");
    if (v == NULL)
        goto fehler;
    vermittler = (*env)->NewGlobalRef(env, v);
    objekt = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Object"));
    rufe = (*env)->GetStaticMethodID(env, vermittler, "rufe",
                                     "(ILjava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
    for (int i = 0; i < 8; i++) {
        char sig[64];
        box[i] = (*env)->NewGlobalRef(env, (*env)->FindClass(env, BOX[i]));
        snprintf(sig, sizeof sig, "(%c)L%s;", PRIM[i], BOX[i]);
        valueOf[i] = (*env)->GetStaticMethodID(env, box[i], "valueOf", sig);
        snprintf(sig, sizeof sig, "()%c", PRIM[i]);
        wert[i] = (*env)->GetMethodID(env, box[i], WERT[i], sig);
    }
    jmethodID natives = (*env)->GetStaticMethodID(env, vermittler, "natives", "()[Ljava/lang/Object;");
    jobjectArray liste = (*env)->CallStaticObjectMethod(env, vermittler, natives);
    if (liste == NULL)
        goto fehler;
    jsize n = (*env)->GetArrayLength(env, liste) / 3;
    for (jsize i = 0; i < n; i++) {
        jclass klasse = (*env)->GetObjectArrayElement(env, liste, 3 * i);
        jstring name = (*env)->GetObjectArrayElement(env, liste, 3 * i + 1);
        jstring deskriptor = (*env)->GetObjectArrayElement(env, liste, 3 * i + 2);
        if (registriere(env, klasse, i, name, deskriptor) != JNI_OK)
            goto fehler;
        (*env)->DeleteLocalRef(env, klasse);
        (*env)->DeleteLocalRef(env, name);
        (*env)->DeleteLocalRef(env, deskriptor);
    }
    return JNI_VERSION_1_8;
fehler:
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionDescribe(env);
    return JNI_ERR;
}
