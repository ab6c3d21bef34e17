/*
 * Builds masked client frames and queues them for a writer thread whose name includes the client's
 * id. send is synchronized and checks the volatile closed flag, so that after closing only one
 * close frame can still be queued.
 */
package websocket;

import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import runnables.IndexedRunnable;

public final class SocketFrameWriter
{
    public final Random random = new Random();
    public final WebSocketClient connection;
    public volatile boolean closed = false;
    public boolean closeSent = false;
    public final Thread thread;
    
    public final LinkedBlockingQueue<ByteBuffer> queue;
    
    public WritableByteChannel channel;
    
    public SocketFrameWriter(WebSocketClient connection, int clientId) {
        this.thread = WebSocketClient.threadFactory.newThread(new IndexedRunnable(this, 21));
        this.thread.setName("TubeSockWriter-" + clientId);
        this.connection = connection;
        this.queue = new LinkedBlockingQueue<ByteBuffer>();
    }
    
    public final ByteBuffer buildFrame(final byte opcode, final byte[] payload) {
        final int length = payload.length;
        // The header is 2 bytes plus the 4-byte mask, plus 2 more length bytes up to 65535 or 8
        // more beyond that. A 200-byte payload allocates 8 + 200 = 208 bytes.
        final ByteBuffer allocate = ByteBuffer.allocate((int)((length >= 126) ? ((length <= 65535) ? 8 : 14) : 6) + payload.length);
        // FIN bit set on the first byte
        allocate.put((byte)(0xFFFFFF80 | opcode));
        // 7-bit, 16-bit or 64-bit payload length, each with the mask bit set
        if (length < 126) {
            allocate.put((byte)(0x80 | length));
        }
        else if (length <= 65535) {
            // -2 is 0xFE, the mask bit plus 126, meaning a 16-bit length follows. -1 (0xFF) below
            // means a 64-bit length whose high four bytes are zero, since length is an int.
            allocate.put((byte)(-2));
            allocate.putShort((short)length);
        }
        else {
            allocate.put((byte)(-1));
            allocate.putInt(0);
            allocate.putInt(length);
        }
        // Client frames are masked with a random 4-byte key
        final byte[] mask = new byte[4];
        this.random.nextBytes(mask);
        allocate.put(mask);
        for (int i = 0; i < payload.length; ++i) {
            // Each byte i is XORed with key byte i % 4, so byte 5 uses mask[1].
            allocate.put((byte)(payload[i] ^ mask[i % 4]));
        }
        // flip sets the limit to the bytes written and the position to 0, so a reader gets the
        // whole frame.
        allocate.flip();
        return allocate;
    }
    
    public final synchronized void send(final byte opcode, final byte[] payload) {
        final ByteBuffer frame = this.buildFrame(opcode, payload);
        // Once closed, only a first close frame (opcode 8) may still be queued
        if (!this.closed || (!this.closeSent && opcode == 8)) {
            if (opcode == 8) {
                this.closeSent = true;
            }
            this.queue.add(frame);
            return;
        }
        // Thrown for any frame after close and for a second close frame.
        throw new WebSocketException("Shouldn't be sending");
    }
}
