/*
 * Decodes GIF data held in memory into ARGB_4444 bitmaps one frame at a time; native methods do
 * the LZW expansion and place the pixels. setData parses the header and logical screen and reads
 * blocks only up to the first image, and each decoded image appends a Frame node that records its
 * data offset and disposal state. nextFrame walks that list and reads one more image whenever it
 * reaches the end. Once no more images arrive, it wraps to the first node and re-decodes each
 * frame from its saved offset through getFrame. Status, read position, colour tables and the last
 * two bitmaps are shared mutable fields, so calls must not overlap.
 */
package com.gc.libview;

import android.graphics.Bitmap;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GifDecoder {
    static {
        // setPixels and decodeGif are native methods resolved from this library, which is loaded
        // once when the class is initialised.
        System.loadLibrary("ywqc");
    }

    public int width; // full image width
    public int height; // full image height
    private int status; // status message
    private int frameCount;
    /**
     * Never acquired inside this class.
     */
    public Lock lock = new ReentrantLock();
    /**
     * Node most recently returned by nextFrame; it is set to firstFrame when the first image is
     * decoded.
     */
    private Frame currentFrameNode = null;
    /**
     * False until nextFrame has returned firstFrame once; that first call returns it without
     * advancing.
     */
    private boolean firstReturned = false;
    /**
     * Read cursor into data, shared by every read helper; getFrame rewinds it to a saved frame
     * offset.
     */
    private int dataPosition;
    private byte[] data;

    /**
     * Native: receives the index buffer, the active colour table, the full-screen ARGB buffer and
     * the sub-image rectangle; createFrameBitmap builds the frame bitmap from the filled buffer.
     */
    public native void setPixels(byte[] dest, int[] colors, int[] pixels, int width, int height, boolean interlace, int left, int top, int imageWidth, int imageHeight);

    /**
     * Native: called once per data sub-block with the shared tables and lzwState, whose fields
     * carry progress between calls; a return of 1 ends the block loop in decodeImageData.
     */
    public native int decodeGif(byte[] bytes, byte[] pixels, short[] prefix, byte[] suffix, byte[] pixelStack, LzwState lzwState);

    private int readBytes(byte[] buffer, int offset, int length) {
        // Copies at most length bytes, limited by what remains in data and by the room after
        // offset in buffer; when nothing can be copied it returns -1, not 0.
        int available = Math.min(Math.min(data.length - dataPosition, buffer.length - offset), length);
        int result = -1;
        if (available > 0) {
            for (int i = 0; i < available; i++) {
                buffer[offset + i] = data[dataPosition++];
            }
            result = available;
        }
        return result;
    }

    /**
     * Each entry packs three bytes R, G, B into an opaque ARGB int; for example, bytes 0x10, 0x20,
     * 0x30 become 0xFF102030. A short read sets format error and returns null.
     */
    private int[] readColorTable(int numColors) {
        int nbytes = 3 * numColors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;
        try {
            n = readBuffer(c);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (n < nbytes) {
            status = STATUS_FORMAT_ERROR;
        } else {
            tab = new int[256]; // max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < numColors) {
                int r = ((int) c[j++]) & 0xff;
                int g = ((int) c[j++]) & 0xff;
                int b = ((int) c[j++]) & 0xff;
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }

    private int readBuffer(byte[] buffer) {
        int result = readBytes(buffer, 0, buffer.length);
        return result;
    }

    /**
     * isStopped treats both OK and partial decode as able to continue; nextFrame switches to
     * partial decode once reading adds no new frame, which turns on re-decoding of saved frames.
     */
    private static final int STATUS_OK = 0;
    private static final int STATUS_FORMAT_ERROR = 1;
    private static final int STATUS_OPEN_ERROR = 2;
    private static final int STATUS_PARTIAL_DECODE = -1;

    private boolean hasGlobalColorTable;
    private int[] globalColorTable;
    private int[] localColorTable;
    private int[] activeColorTable;
    private int globalColorTableSize;
    private int localColorTableSize;
    private int pixelAspect;
    private int backgroundIndex;
    private int backgroundColor;
    private int previousBackgroundColor;
    private boolean interlaced;
    private boolean hasLocalColorTable;
    private int imageLeft;
    private int imageTop;
    private int imageWidth;
    private int imageHeight;

    /**
     * Dictionary limit for 12-bit LZW codes; pixelStack gets one extra slot.
     */
    private static final int MAX_STACK_SIZE = 4096;
    private byte[] indexPixels; // current frame pixel indices
    private byte[] pixelStack;
    private short[] prefix;
    private byte[] suffix;
    private Bitmap currentFrame; // current frame
    private Bitmap lastFrame; // previous frame
    private Bitmap secondLastFrame; // two frames ago as reference
    private int loopCount = 1; // iterations; 0 = repeat forever

    private byte[] blockBuffer = new byte[256]; // current data block
    private int blockSize = 0; // block size

    /**
     * Head of a singly linked frame list; each append walks from here to the tail.
     */
    private Frame firstFrame;
    private int disposalMethod = 0;
    /**
     * Disposal method of the previous frame, copied from disposalMethod in resetFrameState and
     * used while composing the next frame.
     */
    private int lastDisposal = 0;
    private boolean hasTransparency = false;
    public int delay = 0; // delay in milliseconds
    private int transparentIndex;
    private byte[] emptyBuffer = null;
    private boolean resetDone = false;
    /**
     * Frames composed so far in this pass; getFrame sets it to the node's frameIndex so that
     * replay sees the same count as the first decode.
     */
    private int decodedFrames;
    /**
     * Rectangle of the previous frame, cleared when that frame's disposal is 2.
     */
    private int frameLeft;
    private int frameTop;
    private int frameWidth;
    private int frameHeight;

    /**
     * Needs at least 10 bytes, then compares only the first three with the GIF signature; the
     * version bytes are not checked.
     */
    public static boolean isGif(byte[] data) {
        boolean result = false;
        int check = 3;
        if (data != null && data.length >= 10) {
            String id = "";
            for (int i = 0; i < check; i++) {
                id += (char) data[i];
            }
            if (id.startsWith("GIF")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads one image descriptor and its data, starting right after the separator byte. With
     * setframe true it appends a Frame recording startPosition so getFrame can rewind here later;
     * with false, as getFrame calls it, only currentFrame is rebuilt.
     */
    private void decodeFrame(boolean setframe) {
        int startPosition = dataPosition;
        imageLeft = readShort(); // (sub)image position & size
        imageTop = readShort();
        imageWidth = readShort();
        imageHeight = readShort();
        int packed = readByte();
        hasLocalColorTable = (packed & 0x80) != 0; //1 - local color table flag
        interlaced = (packed & 0x40) != 0; // 2 - interlace flag
        // 3 - sort flag
        // 4-5 - reserved
        // 6-8 - local color table size
        localColorTableSize = 2 << (packed & 0x7);
        if (hasLocalColorTable) {
            localColorTable = readColorTable(localColorTableSize);
            activeColorTable = localColorTable;
        } else {
            activeColorTable = globalColorTable;
            // Without a local table, a background index equal to the transparent index makes the
            // background transparent.
            if (backgroundIndex == transparentIndex) {
                backgroundColor = 0;
            }
        }
        int save = 0;
        // The transparent entry is zeroed only while this frame is composed and is put back at the
        // end, because the same table can serve later frames.
        if (hasTransparency && activeColorTable != null) {
            save = activeColorTable[transparentIndex];
            activeColorTable[transparentIndex] = 0;
        }
        if (activeColorTable == null) {
            status = STATUS_FORMAT_ERROR;
        }
        if (!frameFitsScreen()) {
            status = STATUS_FORMAT_ERROR;
        }
        // A missing colour table or a rectangle outside the screen stops here before any pixel
        // work, which also skips resetFrameState.
        if (isStopped()) {
            return;
        }
        decodeImageData();
        // Consumes any sub-blocks left after the pixel data, up to the zero-length terminator.
        skipBlocks();

        if (isStopped()) {
            return;
        }

        createFrameBitmap();
        if (setframe) {
            frameCount++;
            decodedFrames++;

            Frame param;
            if (firstFrame == null) {
                firstFrame = new Frame(this, startPosition, delay);
                currentFrameNode = firstFrame;
                param = firstFrame;
            } else {
                Frame f = firstFrame;
                while (f.next != null) {
                    f = f.next;
                }
                f.next = new Frame(this, startPosition, delay);
                param = f.next;
            }

            // frameIndex is the number of frames decoded before this one; getFrame feeds it back
            // as decodedFrames.
            param.frameIndex = frameCount - 1;

            // The node keeps the state this frame's composition depended on, so a replay needs no
            // earlier extension blocks.
            param.disposalMethod = disposalMethod;
            param.hasTransparency = hasTransparency;
            param.transparentIndex = transparentIndex;
            param.lastDisposal = lastDisposal;
            param.previousBackgroundColor = previousBackgroundColor;

            param.frameLeft = frameLeft;
            param.frameTop = frameTop;
            param.frameWidth = frameWidth;
            param.frameHeight = frameHeight;
        }
        if (hasTransparency) {
            activeColorTable[transparentIndex] = save;
        }
        // Moves this frame's values into the previous-frame fields and clears the per-frame
        // graphic control values before the next image.
        resetFrameState();
    }

    private boolean frameFitsScreen() {
        return imageLeft >= 0 && imageTop >= 0 && imageWidth >= 0 && imageHeight >= 0
                && imageLeft + imageWidth <= width && imageTop + imageHeight <= height;
    }

    /**
     * Composes a full-screen frame. It starts from the previous bitmap as the last frame's
     * disposal requires, then has setPixels draw this frame's sub-image over that base.
     */
    private void createFrameBitmap() {
        int[] dest = null;

        // readLogicalScreen rejects screens whose width times height exceeds Integer.MAX_VALUE, so
        // this product cannot overflow.
        int size = width * height;

        if (dest == null) {
            dest = new int[size];
        } else if (dest.length < size) {
            dest = null;
            dest = new int[size];
        }

        // With no recorded disposal (first frame, or a previous frame without a graphic control
        // block) the canvas stays all zeros, which is transparent in ARGB.
        if (lastDisposal > 0) {
            // Disposal 3 goes back two frames, but only when n > 0. For the fourth frame
            // decodedFrames is 3, so n is 1 and secondLastFrame is used; for earlier frames the
            // canvas starts empty.
            if (lastDisposal == 3) {
                int n = decodedFrames - 2;
                if (n > 0) {
                    lastFrame = secondLastFrame;
                } else {
                    lastFrame = null;
                }
            }
            if (lastFrame != null) {
                lastFrame.getPixels(dest, 0, width, 0, 0, width, height);
                // Disposal 2 clears the previous frame's rectangle: to 0 when transparency is on,
                // otherwise to the background colour saved with that frame. Example: width 100,
                // frameTop 5 and frameLeft 10 clear row 0 from index 510 to 510+frameWidth-1.
                if (lastDisposal == 2) { //clear to background color
                    int c = 0;
                    if (!hasTransparency) {
                        c = previousBackgroundColor;
                    }
                    for (int i = 0; i < frameHeight; i++) {
                        int n1 = (frameTop + i) * width + frameLeft;
                        int n2 = n1 + frameWidth;
                        for (int k = n1; k < n2; k++) {
                            dest[k] = c;
                        }
                    }
                }

            }
        }
        setPixels(indexPixels, activeColorTable, dest, width, height, interlaced, imageLeft, imageTop, imageWidth, imageHeight);
        // ARGB_4444 stores four bits per channel, half the memory of ARGB_8888 at lower colour
        // depth.
        currentFrame = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);
    }

    /**
     * Returns the resulting status. With data present it parses the header and, if that succeeded,
     * reads blocks only up to the first image.
     */
    private int decodeAll() {
        reset();
        if (data != null) {
            readHeader();

            if (!isStopped()) {
                readFrames();
                if (frameCount < 0) {
                    status = STATUS_FORMAT_ERROR;
                }
            }
        } else {
            status = STATUS_OPEN_ERROR;
        }
        return status;
    }

    /**
     * Prepares lzwState and the shared tables for one image, then passes each data sub-block to
     * decodeGif. This stops when decodeGif returns 1, a zero-length block ends the data, or
     * nothing more can be read.
     */
    private void decodeImageData() {

        int nullCode = -1;
        lzwState.pixelCount = imageWidth * imageHeight;
        // Allocate new pixel array
        if (indexPixels == null || indexPixels.length < lzwState.pixelCount) {
            indexPixels = new byte[lzwState.pixelCount];
        }
        if (prefix == null) {
            prefix = new short[MAX_STACK_SIZE];
        }
        if (suffix == null) {
            suffix = new byte[MAX_STACK_SIZE];
        }
        if (pixelStack == null) {
            pixelStack = new byte[MAX_STACK_SIZE + 1];
        }
        // Initialize GIF data stream decoder.
        lzwState.initCodeSize = readByte();
        // Past 11 the codes outgrow the 12 bits that the 4096-entry tables hold.
        if (lzwState.initCodeSize > 11) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        // Example: initCodeSize 8 gives clearCode 256, endCode 257, first free code 258, and 9-bit
        // codes with mask 511.
        lzwState.clearCode = 1 << lzwState.initCodeSize;
        lzwState.endCode = lzwState.clearCode + 1;
        lzwState.nextCode = lzwState.clearCode + 2;
        lzwState.prevCode = nullCode;
        lzwState.codeSize = lzwState.initCodeSize + 1;
        lzwState.codeMask = (1 << lzwState.codeSize) - 1;
        // Dictionary roots: each code below clearCode stands for the single index equal to itself.
        for (lzwState.initIndex = 0; lzwState.initIndex < lzwState.clearCode; lzwState.initIndex++) {
            prefix[lzwState.initIndex] = 0;
            suffix[lzwState.initIndex] = (byte) lzwState.initIndex;
        }

        // Decode GIF pixel stream.
        lzwState.bits = 0;
        lzwState.stackTop = 0;
        lzwState.pixelIndex = 0;
        lzwState.bufferPos = 0;
        lzwState.bitCount = 0;
        lzwState.bitPosition = 0;
        lzwState.blockLength = 0;
        lzwState.blockIndex = 0;

        do {
            lzwState.blockLength = readBlock();

            if (lzwState.blockLength > 0) {
                int result = decodeGif(blockBuffer, indexPixels, prefix, suffix, pixelStack, lzwState);
                if (result == 1) {
                    break;
                }
            } else {
                break;
            }

        } while (true);

        for (int i = lzwState.pixelIndex; i < lzwState.pixelCount; i++) {
            indexPixels[i] = 0; // clear missing pixels
        }

    }

    /**
     * Decoder state that decodeImageData initialises and then passes to decodeGif for every
     * sub-block, so its values carry over from one block to the next.
     */
    class LzwState {

        public int initCodeSize;
        public int clearCode;
        public int endCode;
        public int nextCode;
        public int codeSize;
        public int codeMask;
        public int initIndex;
        public int blockLength;
        public int bitPosition;
        public int pixelCount;
        public int bits;
        public int stackTop;
        public int blockIndex;
        public int pixelIndex;
        public int bufferPos;
        public int prevCode;
        public int bitCount;
    };

    LzwState lzwState = new LzwState();

    /**
     * Partial decode counts as running, so replays through getFrame still decode.
     */
    private boolean isStopped() {
        return status != STATUS_OK && status != STATUS_PARTIAL_DECODE;
    }

    /**
     * Clears the frame list and status, but not the screen size, the bitmaps or dataPosition;
     * setData sets dataPosition before calling decodeAll.
     */
    private void reset() {
        status = STATUS_OK;
        frameCount = 0;
        firstFrame = null;
        currentFrameNode = null;
        firstReturned = false;
        decodedFrames = 0;
        lastDisposal = 0;
        globalColorTable = null;
        localColorTable = null;
    }

    /**
     * Returns -1 past the end of data instead of throwing.
     */
    private int readByte() {
        int curByte = -1;
        if (dataPosition < data.length) {
            curByte = data[dataPosition] & 0xff;
            dataPosition++;
        }
        return curByte;
    }

    /**
     * Reads a length byte, then that many bytes into blockBuffer, and returns the count actually
     * read; data ending early sets format error. A length of 0 (terminator) or -1 (end of data)
     * reads nothing, and blockSize keeps that value.
     */
    private int readBlock() {
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = readBytes(blockBuffer, n, blockSize - n);
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (n < blockSize) {
                status = STATUS_FORMAT_ERROR;
            }
        }
        return n;
    }

    /**
     * Handles block introducers until it has decoded one image, reached the trailer, or hit an
     * error; decodeAll and nextFrame each call it to get one more frame.
     */
    private void readFrames() {
        boolean done = false;
        // read all blocks
        try {
            while (!(done || isStopped())) {

                int code = readByte();
                switch (code) {
                    case 0x21:
                        // extension introducer: 0xf9 graphic control, 0xff application extension
                        switch (readByte()) {
                            case 0xf9:
                                readGraphicControl();
                                break;
                            case 0xff:
                                readBlock();
                                String app = "";
                                for (int i = 0; i < 11; i++) {
                                    app += (char) blockBuffer[i];
                                }
                                // NETSCAPE2.0 is the application extension that carries the
                                // animation loop count.
                                if (app.equals("NETSCAPE2.0")) {
                                    readLoopCount();
                                } else {
                                    skipBlocks(); // don't care
                                }
                                break;
                            default:
                                skipBlocks();
                                break;
                        }
                        break;

                    case 0x2c:
                        // image separator
                        decodeFrame(true);
                        // Returning right after one image means frames are decoded lazily, one per
                        // call.
                        return;

                    case 0x3b:
                        // terminator
                        done = true;
                        break;
                    // Stray zero bytes between blocks are skipped.
                    case 0x00:
                        break;
                    default:
                        status = STATUS_FORMAT_ERROR;
                        break;
                }
            }
        } catch (java.lang.OutOfMemoryError ex) {
            // On out-of-memory the most recently appended node is unlinked from its predecessor.
            if (frameCount > 1) { //keep at least one frame
                frameCount--;
                Frame f = firstFrame;
                Frame fo = null;
                if (f != null) {
                    while (f.next != null) {
                        fo = f;
                        f = f.next;
                    }
                    if (fo != null) {
                        fo.next = null;
                    }
                }
            }
        }
    }

    // reads Graphic Control Extension values
    private void readGraphicControl() {
        int packed;
        readByte(); // block size
        packed = readByte();
        // Bits 2-4 hold the disposal method; for example, packed 0x09 gives 0x08 >> 2 = 2, and bit
        // 0 turns transparency on.
        disposalMethod = (packed & 0x1c) >> 2; //disposal method
        if (disposalMethod == 0) {
            disposalMethod = 1; // elect to keep old image if discretionary
        }
        hasTransparency = (packed & 1) != 0;
        // The stored value is in hundredths of a second, so 5 becomes 50 ms.
        delay = readShort() * 10; // delay
        transparentIndex = readByte(); // transparent color index
        readByte(); // block terminator
    }

    /**
     * Six signature bytes are read, but only the GIF prefix is compared.
     */
    private void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) readByte();
        }
        if (!id.startsWith("GIF")) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        readLogicalScreen();
        if (hasGlobalColorTable && !isStopped()) {
            globalColorTable = readColorTable(globalColorTableSize);
            if (globalColorTable == null) {
                status = STATUS_FORMAT_ERROR;
            } else {
                // backgroundIndex is at most 255 and the table always has 256 slots, so this
                // lookup stays in range.
                backgroundColor = globalColorTable[backgroundIndex];
            }
        }
    }

    private void readLogicalScreen() {

        width = readShort(); // logical screen width
        height = readShort(); // logical screen height
        // The long product keeps width times height from overflowing int in buffer sizes; for
        // example, 65535 by 65535 is rejected. A missing byte makes readShort return -1, which the
        // <= 0 test rejects.
        if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
            status = STATUS_FORMAT_ERROR;
        }
        int packed = readByte();
        hasGlobalColorTable = (packed & 0x80) != 0; //1:global color table flag
        // 2-4: color resolution
        // 5: gct sort flag
        // 6-8: gct size
        globalColorTableSize = 2 << (packed & 7);
        backgroundIndex = readByte();
        pixelAspect = readByte(); // pixel aspect ratio
    }

    /**
     * A loop sub-block starts with 1 and is followed by a little-endian count; for example, bytes
     * 1, 0x05, 0x00 give 5. Sub-blocks are read until the terminator.
     */
    private void readLoopCount() {
        do {
            readBlock();
            if (blockBuffer[0] == 1) {
                // loop count sub-block
                int b1 = ((int) blockBuffer[1]) & 0xff;
                int b2 = ((int) blockBuffer[2]) & 0xff;
                loopCount = (b2 << 8) | b1;
            }
        } while ((blockSize > 0) && !isStopped());
    }

    /**
     * Little-endian, low byte first: bytes 0x2C, 0x01 give 300.
     */
    private int readShort() {
        return readByte() | (readByte() << 8);
    }

    private void resetFrameState() {
        lastDisposal = disposalMethod;
        frameLeft = imageLeft;
        frameTop = imageTop;
        frameWidth = imageWidth;
        frameHeight = imageHeight;
        // Shifts the bitmap history so that disposal 3 can reach two frames back.
        secondLastFrame = lastFrame;
        lastFrame = currentFrame;
        previousBackgroundColor = backgroundColor;
        disposalMethod = 0;
        hasTransparency = false;
        delay = 0;
        localColorTable = null;
    }

    /**
     * Consumes sub-blocks until a zero-length block, the end of data, or a stopping status.
     */
    private void skipBlocks() {
        do {
            readBlock();
        } while ((blockSize > 0) && !isStopped());
    }

    /**
     * Rewinds to the node's descriptor, restores the disposal state recorded at first decode and
     * re-decodes without appending. The result is composed over whatever lastFrame currently
     * holds, so frames must be replayed in order.
     */
    public Bitmap getFrame(Frame frame) {
        dataPosition = frame.dataPosition;
        disposalMethod = frame.disposalMethod;
        hasTransparency = frame.hasTransparency;
        transparentIndex = frame.transparentIndex;
        lastDisposal = frame.lastDisposal;
        previousBackgroundColor = frame.previousBackgroundColor;
        decodedFrames = frame.frameIndex;
        frameLeft = frame.frameLeft;
        frameTop = frame.frameTop;
        frameWidth = frame.frameWidth;
        frameHeight = frame.frameHeight;
        decodeFrame(false);
        return currentFrame;
    }

    public Frame getCurrentFrame() {
        return currentFrameNode;
    }

    public Bitmap getBitmap() {
        return currentFrame;
    }

    /**
     * Decodes synchronously only as far as the first image; nextFrame reads the rest.
     */
    public void setData(byte[] d) {
        data = d;
        dataPosition = 0;
        resetDone = false;
        decodeAll();
    }

    /**
     * The first call returns firstFrame, which is null if no image was decoded. Later calls
     * advance one node, reading another image while status is OK; wrapping to firstFrame clears
     * the bitmap history so the first frame is composed on an empty canvas.
     */
    public Frame nextFrame() {
        Frame frame = null;
        if (!firstReturned) {
            firstReturned = true;
            frame = firstFrame;
        } else {
            if (currentFrameNode != null) {
                if (status == STATUS_OK) {
                    if (currentFrameNode.next == null) {
                        readFrames();
                    }
                    if (currentFrameNode.next == null) {
                        status = STATUS_PARTIAL_DECODE;
                    }
                }
                currentFrameNode = currentFrameNode.next;
                if (currentFrameNode == null) {
                    currentFrameNode = firstFrame;
                    lastFrame = null;
                    secondLastFrame = null;
                }
                if (status == STATUS_PARTIAL_DECODE) {
                    getFrame(currentFrameNode);
                }
                frame = currentFrameNode;
            }
        }
        return frame;
    }

}
