/*
 * Trades the two given type ids of package 0x7f in a packaged resource archive and in the matching
 * R.java sources. main copies each zip entry into a sibling .tmp file, patching resources.arsc
 * through table and binary XML entries through xml while their bytes sit in memory. It then moves
 * the copy over the original and rewrites each R.java under the given directory. table and xml
 * walk the chunk layout and pass each id or typed value to swap or value, which read the two type
 * ids main stores first.
 */
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Swaps two resource type ids of the app package (0x7f) in a resource package built by aapt, and
 * in the R.java files it generated. Debian's aapt always gives attr type 0x01, while the committed
 * R.java gives 0x01 to anim; build/resources.sh builds anim as another type and swaps the two here.
 * Usage: java SwapResourceTypes.java resources.ap_ rDir typeA typeB (type ids in hex)
 */
public class SwapResourceTypes {
    /**
     * Set by main before the zip is walked; swap, table and xml all read them, so they must be
     * parsed first.
     */
    private static int typeA, typeB;

    public static void main(String[] args) throws Exception {
        Path apk = Path.of(args[0]);
        typeA = Integer.parseInt(args[2], 16);
        typeB = Integer.parseInt(args[3], 16);
        // Writing to a sibling file and moving it over the original only at the end leaves the
        // archive unchanged if patching throws partway.
        Path out = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e : java.util.Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                // The buffer wraps data itself, so table and xml patch the very array written out
                // below; the resource formats are little-endian.
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // Only XML entries whose first 16-bit word is 0x0003 are parsed as chunks; text
                // XML begins with other bytes and is copied unchanged.
                if (e.getName().equals("resources.arsc")) {
                    table(b);
                } else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) {
                    xml(b);
                }
                ZipEntry copy = new ZipEntry(e.getName());
                copy.setMethod(e.getMethod());
                // ZipOutputStream needs the size and CRC of a STORED entry before putNextEntry, as
                // those bytes are not deflated; deflated entries get them computed while writing.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                zip.putNextEntry(copy);
                zip.write(data);
            }
        }
        Files.move(out, apk, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        try (var files = Files.walk(Path.of(args[1]))) {
            for (Path r : files.filter(p -> p.toString().endsWith("R.java")).toList()) {
                String a = String.format("0x7f%02x", typeA), z = String.format("0x7f%02x", typeB);
                // A three-way swap through the "@@" marker: with a = 0x7f01 and z = 0x7f04,
                // "0x7f010005" becomes "@@0005", the real 0x7f04 ids become 0x7f01, then "@@0005"
                // becomes "0x7f040005". It holds only while R.java has no "@@" of its own and
                // writes ids in lower-case hex as %02x does.
                String text = Files.readString(r).replace(a, "@@").replace(z, a).replace("@@", z);
                Files.writeString(r, text, StandardCharsets.UTF_8);
            }
        }
    }

    private static int swap(int id) {
        int type = (id >>> 16) & 0xff;
        // Only ids with top byte 0x7f and one of the two type bytes change; framework ids and
        // other types come back as they are.
        if ((id >>> 24) != 0x7f || (type != typeA && type != typeB)) return id;
        // Clears the type byte and writes the other type there: with typeA 0x01 and typeB 0x04,
        // 0x7f010005 becomes 0x7f000005 | 0x00040000 = 0x7f040005, and back again.
        return (id & 0xff00ffff) | ((type == typeA ? typeB : typeA) << 16);
    }

    /** A Res_value at pos: references and attribute references carry ids. */
    private static void value(ByteBuffer b, int pos) {
        // The data type is the value's fourth byte and the 32-bit data follows it; only the four
        // listed types have their data run through swap.
        int dataType = b.get(pos + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            b.putInt(pos + 4, swap(b.getInt(pos + 4)));
        }
    }

    private static void table(ByteBuffer b) {
        // Starts after the table header, whose size is the short at offset 2, and steps by each
        // chunk's 32-bit size at offset 4; chunks other than 0x0200 are skipped whole.
        for (int pos = b.getShort(2); pos < b.limit(); pos += b.getInt(pos + 4)) {
            if (b.getShort(pos) != 0x0200) continue;
            int end = pos + b.getInt(pos + 4);
            // Type names are renamed only in the package with id 0x7f, while values in every
            // 0x0200 chunk still pass through swap below.
            if (b.getInt(pos + 8) == 0x7f) {
                // The type name pool: the name of type id N is string N-1.
                int pool = pos + b.getInt(pos + 268);
                // The 32-bit string offsets follow the pool header; swapping offsets typeA-1 and
                // typeB-1 (0 and 3 for types 1 and 4) swaps the two names without moving any
                // string bytes.
                int offsets = pool + b.getShort(pool + 2);
                int a = b.getInt(offsets + 4 * (typeA - 1));
                b.putInt(offsets + 4 * (typeA - 1), b.getInt(offsets + 4 * (typeB - 1)));
                b.putInt(offsets + 4 * (typeB - 1), a);
            }
            // Walks the chunks inside the package, from after its header up to the package's end.
            for (int c = pos + b.getShort(pos + 2); c < end; c += b.getInt(c + 4)) {
                int chunk = b.getShort(c);
                if (chunk != 0x0201 && chunk != 0x0202) continue;
                int type = b.get(c + 8) & 0xff;
                // Both 0x0201 and 0x0202 chunks carry a type id in the byte at offset 8; it is
                // rewritten only in package 0x7f.
                if (b.getInt(pos + 8) == 0x7f && (type == typeA || type == typeB)) {
                    b.put(c + 8, (byte) (type == typeA ? typeB : typeA));
                }
                // A 0x0202 chunk needs only the type byte; a 0x0201 chunk goes on with its entry
                // count at offset 12 and the start of its entries at offset 16.
                if (chunk == 0x0202) continue;
                int count = b.getInt(c + 12), entries = c + b.getInt(c + 16);
                for (int i = 0; i < count; i++) {
                    // Entry i's offset from the entries start is the i-th 32-bit word right after
                    // the chunk header; -1 marks an absent entry.
                    int offset = b.getInt(c + b.getShort(c + 2) + 4 * i);
                    if (offset == -1) continue;
                    int entry = entries + offset;
                    // Without flag bit 0x0001 the entry holds one value right after its own
                    // header, whose size is the entry's first short.
                    if ((b.getShort(entry + 2) & 0x0001) == 0) {
                        value(b, entry + b.getShort(entry));
                        continue;
                    }
                    // With the flag set, the word at offset 8 is a parent id and the one at 12 a
                    // record count; each 12-byte record then holds an id followed by an 8-byte
                    // value, and both go through swap.
                    b.putInt(entry + 8, swap(b.getInt(entry + 8)));
                    int maps = b.getInt(entry + 12);
                    for (int m = 0, map = entry + b.getShort(entry); m < maps; m++, map += 12) {
                        b.putInt(map, swap(b.getInt(map)));
                        value(b, map + 4);
                    }
                }
            }
        }
    }

    private static void xml(ByteBuffer b) {
        // Chunks are read in sequence after the file header, each step being the chunk's own
        // 32-bit size.
        for (int c = b.getShort(2); c < b.limit(); c += b.getInt(c + 4)) {
            int chunk = b.getShort(c), header = b.getShort(c + 2);
            if (chunk == 0x0180) {
                // A 0x0180 chunk is taken as a run of 32-bit ids filling it after its header, each
                // passed through swap.
                for (int p = c + header; p < c + b.getInt(c + 4); p += 4) b.putInt(p, swap(b.getInt(p)));
            } else if (chunk == 0x0102) {
                int ext = c + header;
                // For a 0x0102 chunk, the shorts at offsets 8, 10 and 12 past the header give
                // where its records start, their size and their count; each record's value lies 12
                // bytes into it.
                int start = b.getShort(ext + 8), size = b.getShort(ext + 10), count = b.getShort(ext + 12);
                for (int i = 0; i < count; i++) value(b, ext + start + i * size + 12);
            } else if (chunk == 0x0104) {
                // A 0x0104 chunk holds one value, 4 bytes after its header.
                value(b, c + header + 4);
            }
        }
    }
}
