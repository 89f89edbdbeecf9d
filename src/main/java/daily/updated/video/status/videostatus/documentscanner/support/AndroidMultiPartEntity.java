/*
 * Extends Apache's MultipartEntity so that writing the request body reports a running byte count
 * to a ProgressListener. writeTo wraps the destination stream in a CountingOutputStream, which
 * forwards each write to the real stream and then hands the listener the total written so far. A
 * nested class also provides a lazily created singleton holder.
 */
package daily.updated.video.status.videostatus.documentscanner.support;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultiPartEntity extends MultipartEntity {

    public AndroidMultiPartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public AndroidMultiPartEntity(final HttpMultipartMode mode, ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        try {


            // Every byte of the multipart body passes through the counting wrapper. Any exception
            // while writing is printed and passed on to the caller.
            super.writeTo(new CountingOutputStream(outputStream, listener));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Set by every constructor and handed to each CountingOutputStream; it must not be null,
     * because the counting stream calls it after every write.
     */
    private final ProgressListener listener;

    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        /**
         * Cumulative bytes for this stream only; writeTo builds a new stream on each call, so the
         * count restarts at 0 for every write of the entity.
         */
        private long transferred;

        public CountingOutputStream(final OutputStream out,
                                    final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        public void write(byte[] b, int off, int len) throws IOException {
            try {
                out.write(b, off, len);
                // The count grows only after the underlying write returns, so a failed write is
                // not counted. For example, writes of 4096 and then 100 bytes report 4096, then
                // 4196.
                this.transferred += len;
                this.listener.transferred(this.transferred);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }

        /**
         * Single-byte path: it adds one to the same running total, so mixed write calls still
         * report one consistent count.
         */
        public void write(int b) throws IOException {
            try {
                out.write(b);
                this.transferred++;
                this.listener.transferred(this.transferred);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Receives the cumulative number of bytes written so far, not the size of the latest chunk.
     */
    public static interface ProgressListener {
        void transferred(long num);
    }

    public static class CommanMemoryInterface {

        private volatile static CommanMemoryInterface Instance;
        private static String city_id_fooder = "";
        private static String state_id_fooder = "";

        /**
         * Double-checked locking: the volatile field is read once into a local on the fast path,
         * and it is checked again inside the lock so only one instance is created.
         */
        public static CommanMemoryInterface getInstance() {
            CommanMemoryInterface localInstance = Instance;
            if (localInstance == null) {
                synchronized (CommanMemoryInterface.class) {
                    localInstance = Instance;
                    if (localInstance == null) {
                        Instance = localInstance = new CommanMemoryInterface();
                    }
                }
            }
            return localInstance;
        }
    }
}
