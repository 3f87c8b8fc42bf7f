/*
 * Registers a JCA provider named "AndroidKeyStore" whose KeyStore and AES KeyGenerator entries
 * point at the two nested classes, which share one static map, KEYS, from alias to secret key.
 * Generator takes the alias and key size from the parameter spec it is initialised with, fills a
 * key with random bytes and files it under that alias. Store answers every lookup, count, listing
 * and delete from the same map and takes no certificates. As a JUnit rule, before() adds the
 * provider and after() removes it and empties KEYS, so keys never carry over between tests.
 */
package com.jalvator.auth;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.rules.ExternalResource;

/**
 * Stands in for the device's "AndroidKeyStore" (which the host's Java has not): AES keys made under an alias by its
 * key generator are kept in memory and handed out by its key store, as the app's encrypted preferences ask for them.
 * As a rule, it is installed before a test and taken away, keys and all, after it.
 */
public final class DeviceKeyStore extends ExternalResource {

    /**
     * Serves as both the provider's name and the KeyStore type it offers; after() removes the
     * provider by this same name.
     */
    private static final String NAME = "AndroidKeyStore";
    /**
     * Package-private and static, so every Generator and Store instance JCA creates sees the same
     * keys; being a ConcurrentHashMap, it rejects a null alias or key with a NullPointerException.
     */
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    @Override
    protected void before() {
        // Provider's constructors are protected, hence the empty anonymous subclass.
        Provider provider = new Provider(NAME, "1.0", "the device key store, in memory") { };
        // JCA builds the registered classes by reflection from these names, which is why Generator
        // and Store are public static classes with default constructors.
        provider.put("KeyStore." + NAME, Store.class.getName());
        provider.put("KeyGenerator.AES", Generator.class.getName());
        // addProvider appends the provider last and returns -1 without adding it if one of this
        // name is already installed; after() removing it keeps the next test's before() from being
        // skipped.
        Security.addProvider(provider);
    }

    @Override
    protected void after() {
        Security.removeProvider(NAME);
        // A later test's store would otherwise still hold keys generated in this one.
        KEYS.clear();
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;
        /**
         * Used when the spec gives no positive size, or when no size is set at all.
         */
        private int bits = 256;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // The alias must be set here before engineGenerateKey runs; if it were still null,
            // KEYS.put would throw.
            try {
                // android.security.keystore.KeyGenParameterSpec, read by name: it is the SDK's class.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                // A size of zero or below keeps the current bits; a spec asking for 128 gives a
                // 16-byte key.
                if (size > 0) {
                    bits = size;
                }
            } catch (ReflectiveOperationException e) {
                // A spec without these two methods ends up here, wrapped as an invalid argument.
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            // Sets the size only; the alias is left as the last spec set it.
            bits = keysize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Eight bits to a byte: the default 256 gives 32 random bytes.
            byte[] bytes = new byte[bits / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Generating again under the same alias replaces the earlier key.
            KEYS.put(alias, key);
            return key;
        }
    }

    /**
     * No password is checked anywhere; the password arguments are ignored.
     */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // The date is the moment of the call, since no creation time is kept.
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // A key that is not a SecretKey fails this cast with a ClassCastException.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the live key set, so keys added or removed meanwhile can show up.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * KeyStore needs load() before any other call; loading and storing do nothing here, as the
         * keys live in KEYS alone.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
