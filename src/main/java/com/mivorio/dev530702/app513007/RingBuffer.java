package com.mivorio.dev530702.app513007;

/**
 * Keeps the last capacity chars added, so a header scan can look at the tail of a long read.
 */
final class RingBuffer {
    private final char[] chars;
    private int start;
    private int size;

    RingBuffer(int capacity) {
        chars = new char[capacity];
    }

    /**
     * Once full, each new char overwrites the oldest one.
     */
    final void add(char c) {
        if (size < chars.length) {
            chars[(start + size) % chars.length] = c;
            size++;
        } else {
            chars[start] = c;
            start = (start + 1) % chars.length;
        }
    }

    final boolean endsWith(String s) {
        int length = s.length();
        if (length > size) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (chars[(start + size - length + i) % chars.length] != s.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The chars held, oldest first.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            builder.append(chars[(start + i) % chars.length]);
        }
        return builder.toString();
    }
}
