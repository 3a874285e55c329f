/*
 * The stand-in servers' TLS, since the app reaches its servers over https only. Once a JVM, the
 * JDK's keytool makes a self-signed certificate for the names that the stand-ins answer to here
 * (127.0.0.1, localhost and IOClient's tracking server host, which stubs/hosts points at this
 * machine), and this JVM's trust store setting (javax.net.ssl.trustStore) is pointed at it, so the
 * app's own https clients check the stand-ins as they would check the real servers.
 */
package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Tls {

    static final String PASSWORD = "stand-in";
    static final String TYPE = "PKCS12";

    private static File keyStore;

    private Tls() {
    }

    /** The PKCS12 key store that holds the certificate and its key, made on the first call. */
    static synchronized File keyStore() throws IOException {
        if (keyStore == null) {
            File dir = File.createTempFile("stand-in-tls", "");
            dir.delete();
            dir.mkdirs();
            File file = new File(dir, "stand-in.p12");
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            try {
                Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in",
                        "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=localhost",
                        "-ext", "san=ip:127.0.0.1,dns:localhost,dns:tracking-server.example",
                        "-storetype", TYPE, "-keystore", file.getPath(),
                        "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
                String output = new String(process.getInputStream().readAllBytes());
                if (process.waitFor() != 0) {
                    throw new IOException("keytool failed: " + output);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            file.deleteOnExit();
            dir.deleteOnExit();
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", TYPE);
            keyStore = file;
        }
        return keyStore;
    }

    /** A server context that presents the certificate. */
    static SSLContext serverContext() throws IOException {
        try (InputStream in = new FileInputStream(keyStore())) {
            KeyStore store = KeyStore.getInstance(TYPE);
            store.load(in, PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
