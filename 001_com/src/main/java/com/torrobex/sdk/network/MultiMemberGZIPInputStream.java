package com.torrobex.sdk.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads concatenated gzip members as one stream. When a member ends but the
 * underlying input has more data, a new stream for the next member is chained
 * behind the first one.
 */
public final class MultiMemberGZIPInputStream extends GZIPInputStream {

    /**
     * On chained members, head is the first stream; head.next always points to the newest member,
     * and reads are passed on to it.
     */
    private MultiMemberGZIPInputStream head = null;
    private MultiMemberGZIPInputStream next = null;

    private int bufferSize = -1;
    private boolean endReached = false;

    public MultiMemberGZIPInputStream(InputStream in) throws IOException {
        // Bytes the inflater buffered past the end of a member are pushed back into this stream;
        // the 1024-byte pushback buffer has to hold them.
        super(new PushbackInputStream(in, 1024));
    }

    @Override
    public final void close() throws IOException {
        MultiMemberGZIPInputStream stream = this;

        do {
            // Walks from this stream through its next link.
            stream.closeSuper();
            stream = stream.next;
        } while (stream != null);
    }

    @Override
    public final int read(byte[] buf, int off, int len) throws IOException {
        MultiMemberGZIPInputStream stream = this;

        // endReached is set only when the underlying input itself is at EOF.
        while (!stream.endReached) {
            if (stream.next != null) {
                stream = stream.next;
                continue;
            }
            int numRead = stream.readSuper(buf, off, len);
            if (numRead != -1) {
                return numRead;
            } else {
                // Bytes the inflater buffered beyond this member's 8 byte
                // trailer belong to the next member, so push them back.
                int numBytesInflaterMayHaveConsumed = stream.inf.getRemaining() - 8;
                // For example, if the inflater holds 20 bytes after the member ends, 12 of them
                // follow the trailer and are pushed back from the end of buf.
                if (numBytesInflaterMayHaveConsumed > 0) {
                    ((PushbackInputStream) stream.in).unread(stream.buf, stream.len
                            - numBytesInflaterMayHaveConsumed, numBytesInflaterMayHaveConsumed);
                } else {
                    // Check whether the underlying input has reached its end too.
                    byte[] nextByte = new byte[1];
                    // One byte is read to test for EOF; if there is one, it is pushed back so the
                    // next member's header is read whole.
                    int c = stream.in.read(nextByte, 0, 1);
                    if (c == -1) {
                        stream.endReached = true;
                        return -1;
                    } else {
                        // More data follows the end of this member.
                        ((PushbackInputStream) stream.in).unread(nextByte, 0, 1);
                    }
                }
                // GZIPInputStream reads the header in its constructor, so the pushback above has
                // to happen before this line. The new member reads from the same pushback stream.
                stream = new MultiMemberGZIPInputStream(stream, stream.bufferSize);
            }
        }
        return -1;
    }

    private MultiMemberGZIPInputStream(MultiMemberGZIPInputStream stream, int bufferSize)
            throws IOException {
        super(stream.in, bufferSize);
        this.bufferSize = bufferSize;
        this.head = stream.head == null ? stream : stream.head;
        this.head.next = this;
        // For the first chained member the previous stream is the head, which close() still
        // reaches through head.next.
        if (stream.head != null) {
            // Close the previous member stream unless it is the head.
            stream.close();
        }
    }

    // Lets close() reach GZIPInputStream.close() on other instances of the chain.
    private void closeSuper() throws IOException {
        super.close();
    }

    // Lets read() reach GZIPInputStream.read() on other instances of the chain.
    private int readSuper(byte[] buf, int off, int len) throws IOException {
        int numRead = super.read(buf, off, len);
        return numRead;
    }
}
