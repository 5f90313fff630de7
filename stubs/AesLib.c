/*
 * Stand-in for libAesLib, the maker's native library behind com.jalrera.pagescopemobile.NativeLibrary,
 * which can't be had. OpenSSL's libcrypto does the work: AES-256-CBC with PKCS#7 padding. The key
 * argument is a hex string of 48 bytes: the first 32 are the key, the last 16 the IV.
 *
 * Built by the Maven build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *   -o target/native/libAesLib.so stubs/AesLib.c -lcrypto
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>

#define KEY_LEN 32
#define IV_LEN 16

/* Reads the hex key string into key and iv; returns 0 unless it holds exactly 48 bytes. */
static int read_key(JNIEnv *env, jstring sKey, unsigned char *key, unsigned char *iv)
{
	unsigned char bytes[KEY_LEN + IV_LEN];
	const char *hex;
	int ok = 0;

	if (sKey == NULL || (hex = (*env)->GetStringUTFChars(env, sKey, NULL)) == NULL)
		return 0;
	if (strlen(hex) == 2 * sizeof(bytes)) {
		ok = 1;
		for (size_t i = 0; ok && i < sizeof(bytes); i++) {
			char pair[3] = { hex[2 * i], hex[2 * i + 1], 0 };
			char *end;
			bytes[i] = (unsigned char) strtoul(pair, &end, 16);
			ok = (*end == 0);
		}
	}
	(*env)->ReleaseStringUTFChars(env, sKey, hex);
	memcpy(key, bytes, KEY_LEN);
	memcpy(iv, bytes + KEY_LEN, IV_LEN);
	return ok;
}

/* AES-256-CBC over in; returns the output length, or -1 when it fails (bad length or padding). */
static int aes_crypt(int encrypt, const unsigned char *key, const unsigned char *iv,
		const unsigned char *in, int len, unsigned char *out)
{
	EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
	int n = 0, last = 0, ok;

	ok = ctx != NULL
		&& EVP_CipherInit_ex(ctx, EVP_aes_256_cbc(), NULL, key, iv, encrypt)
		&& EVP_CipherUpdate(ctx, out, &n, in, len)
		&& EVP_CipherFinal_ex(ctx, out + n, &last);
	EVP_CIPHER_CTX_free(ctx);
	return ok ? n + last : -1;
}

/* new String(bytes, "UTF-8") */
static jstring utf8_string(JNIEnv *env, const unsigned char *bytes, int len)
{
	jclass cls = (*env)->FindClass(env, "java/lang/String");
	jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
	jbyteArray array = (*env)->NewByteArray(env, len);

	(*env)->SetByteArrayRegion(env, array, 0, len, (const jbyte *) bytes);
	return (jstring) (*env)->NewObject(env, cls, init, array, (*env)->NewStringUTF(env, "UTF-8"));
}

/* Decrypts len bytes into a string; NULL when they don't decrypt. */
static jstring decrypt_to_string(JNIEnv *env, jstring sKey, const unsigned char *in, int len)
{
	unsigned char key[KEY_LEN], iv[IV_LEN];
	unsigned char *out;
	jstring result = NULL;
	int n;

	if (!read_key(env, sKey, key, iv) || len <= 0 || len % IV_LEN != 0)
		return NULL;
	out = malloc(len + IV_LEN);
	n = aes_crypt(0, key, iv, in, len, out);
	if (n >= 0)
		result = utf8_string(env, out, n);
	free(out);
	return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_jalrera_pagescopemobile_NativeLibrary_EncryptPassWordBinary(
		JNIEnv *env, jobject self, jstring sKey, jstring sPwd)
{
	unsigned char key[KEY_LEN], iv[IV_LEN];
	jbyteArray plain, result = NULL;
	jclass cls;
	jbyte *in;
	unsigned char *out;
	int len, n;

	if (sPwd == NULL || !read_key(env, sKey, key, iv))
		return NULL;
	/* sPwd.getBytes("UTF-8") */
	cls = (*env)->GetObjectClass(env, sPwd);
	plain = (jbyteArray) (*env)->CallObjectMethod(env, sPwd,
			(*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B"),
			(*env)->NewStringUTF(env, "UTF-8"));
	len = (*env)->GetArrayLength(env, plain);
	in = (*env)->GetByteArrayElements(env, plain, NULL);
	out = malloc(len + IV_LEN);
	n = aes_crypt(1, key, iv, (const unsigned char *) in, len, out);
	(*env)->ReleaseByteArrayElements(env, plain, in, JNI_ABORT);
	if (n >= 0) {
		result = (*env)->NewByteArray(env, n);
		(*env)->SetByteArrayRegion(env, result, 0, n, (const jbyte *) out);
	}
	free(out);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_jalrera_pagescopemobile_NativeLibrary_DecryptPassWordBinary(
		JNIEnv *env, jobject self, jstring sKey, jbyteArray sPwd)
{
	jbyte *in;
	jstring result;
	int len;

	if (sPwd == NULL)
		return NULL;
	len = (*env)->GetArrayLength(env, sPwd);
	in = (*env)->GetByteArrayElements(env, sPwd, NULL);
	result = decrypt_to_string(env, sKey, (const unsigned char *) in, len);
	(*env)->ReleaseByteArrayElements(env, sPwd, in, JNI_ABORT);
	return result;
}

/* sPwd is Base64 of the ciphertext, the form a printer's QR code carries in p_pass. */
JNIEXPORT jstring JNICALL Java_com_jalrera_pagescopemobile_NativeLibrary_DecryptPassWord(
		JNIEnv *env, jobject self, jstring sKey, jstring sPwd)
{
	const char *text;
	unsigned char *bytes;
	jstring result = NULL;
	int len, n;

	if (sPwd == NULL || (text = (*env)->GetStringUTFChars(env, sPwd, NULL)) == NULL)
		return NULL;
	len = (int) strlen(text);
	bytes = malloc(len / 4 * 3 + 3);
	n = (len % 4 == 0) ? EVP_DecodeBlock(bytes, (const unsigned char *) text, len) : -1;
	if (n >= 0) {
		/* EVP_DecodeBlock counts the bytes that '=' padding stands for. */
		if (len > 0 && text[len - 1] == '=')
			n--;
		if (len > 1 && text[len - 2] == '=')
			n--;
		result = decrypt_to_string(env, sKey, bytes, n);
	}
	(*env)->ReleaseStringUTFChars(env, sPwd, text);
	free(bytes);
	return result;
}
