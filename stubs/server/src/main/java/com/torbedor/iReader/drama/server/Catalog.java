// Stand-in for the short-drama module's drama server: its catalogue (dramas.json), the rules that derive
// episodes from it, and the placeholder cover images.
package com.torbedor.iReader.drama.server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Catalog {

    static final class Tag {
        String id;
        String name;
    }

    static final class Drama {
        String id, title, desc, top;
        List<String> tags, content;
        int total, latest, collects;
        transient int cover; // 1-based place in the list, the n of /cover/<n>.png

        /** Seconds, 60..179, fixed per episode. */
        int duration(int n) {
            return 60 + Math.floorMod(n * 37 + id.hashCode(), 120);
        }

        /** Likes from other people, before this server's users add theirs. */
        int baseLikes(int n) {
            return collects / (4 + n) + n * 7;
        }

        String vid(int n) {
            return "v" + id + "e" + n;
        }
    }

    List<Tag> tags;
    List<String> banner;
    List<Drama> dramas;
    private transient Map<String, Drama> byId;
    private transient Map<String, String> contentIds;

    static Catalog load() {
        try (Reader r = new InputStreamReader(Catalog.class.getResourceAsStream("/dramas.json"), StandardCharsets.UTF_8)) {
            Catalog c = new Gson().fromJson(r, Catalog.class);
            c.byId = new LinkedHashMap<>();
            c.contentIds = new LinkedHashMap<>();
            for (Drama d : c.dramas) {
                d.cover = c.byId.size() + 1;
                c.byId.put(d.id, d);
                for (String name : d.content) c.contentIds.putIfAbsent(name, "c" + (c.contentIds.size() + 1));
            }
            return c;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read dramas.json", e);
        }
    }

    Drama drama(String id) {
        return byId.get(id);
    }

    Tag tag(String id) {
        for (Tag t : tags) if (t.id.equals(id)) return t;
        return null;
    }

    String tagName(String id) {
        Tag t = tag(id);
        return t == null ? "" : t.name;
    }

    String contentId(String name) {
        return contentIds.get(name);
    }

    List<Drama> ofTag(String tagId) {
        List<Drama> out = new ArrayList<>();
        for (Drama d : dramas) if (d.tags.contains(tagId)) out.add(d);
        return out;
    }

    /** A 90x120 PNG: a solid colour per n with a lighter block in the middle. */
    static byte[] coverPng(int n) throws Exception {
        int[] palette = {0xC0392B, 0x2E86C1, 0x27AE60, 0x8E44AD, 0xD68910, 0x17A589, 0xCB4335, 0x34495E};
        int w = 90, h = 120, bg = palette[Math.floorMod(n - 1, palette.length)], fg = (bg >> 1 & 0x7F7F7F) + 0x808080;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int c = x >= 30 && x < 60 && y >= 45 && y < 75 ? fg : bg;
                    z.write(c >> 16);
                    z.write(c >> 8);
                    z.write(c);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
