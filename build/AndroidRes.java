/*
 * Turns the app's and the unpacked libraries' resource folders into one compiled resource package,
 * then writes R sources that match it. main runs a fixed order of steps. patchRes rewrites each
 * library folder, and writePublicXml derives pins from the committed R classes through defined.
 * aapt then compiles everything. After that, swapApk, swapArsc, swapPackage, swapTypeChunk and
 * swapXml rewrite type ids inside the binary files, and swapHex does the same in R.txt.
 * writeLibraryRs must come last because it copies its values from the already swapped R.txt.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Resource step of the build, run by build/android.sh after the AARs are unpacked:
 * <ol>
 * <li>copies each AAR's res/ to target/aar/res/NAME with the fixes Debian's aapt v1 needs;</li>
 * <li>writes target/aar/res-gen/values/public.xml pinning every resource of the committed R classes
 * (com.selvera.jobpre and androidx.lifecycle.runtime) to its id, anim on type 0x02;</li>
 * <li>runs aapt once: target/resources.ap_ and target/aapt/R.txt;</li>
 * <li>swaps types 0x01 (attr) and 0x02 (anim) in resources.arsc, in the compiled XMLs and in R.txt,
 * so anim gets the committed 0x7f01;</li>
 * <li>writes each other library's R class (its own R.txt, the app's ids) to target/generated-sources/r.</li>
 * </ol>
 * Usage: java build/AndroidRes.java TARGET_DIR (run from the project directory).
 */
public class AndroidRes {
    static final String APP_RES = "src/main/res";
    static final String MANIFEST = "src/main/AndroidManifest.xml";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final List<String> COMMITTED_R = List.of(
            "src/main/java/com/selvera/jobpre/R.java",
            "src/main/java/androidx/lifecycle/runtime/R.java");
    /**
     * The type byte anim is pinned to before aapt runs. The later 0x01/0x02 swap moves anim from
     * this byte to 0x01.
     */
    static final int PINNED_ANIM_TYPE = 0x02;

    public static void main(String[] args) throws Exception {
        // Without an argument the output goes under a relative "target" folder.
        Path target = Paths.get(args.length > 0 ? args[0] : "target");
        // If this folder is absent, the AAR list stays empty and only the app's own resources and
        // the generated folder go to aapt.
        Path unpacked = target.resolve("aar/x/main");
        List<Path> aars = new ArrayList<>();
        if (Files.isDirectory(unpacked)) {
            try (Stream<Path> s = Files.list(unpacked)) {
                s.filter(Files::isDirectory).sorted(AndroidRes::libraryOrder).forEach(aars::add);
            }
        }
        // Libraries whose package matches a committed R class get no generated R, so the two
        // classes never clash.
        Set<String> committedPackages = new HashSet<>();
        for (String r : COMMITTED_R) committedPackages.add(packageOfJava(Paths.get(r)));

        // 1. patched copies of the AAR res folders
        Path patchedRoot = target.resolve("aar/res");
        // Deleting first stops files of a library that was removed or renamed since the last run
        // from reaching aapt.
        deleteTree(patchedRoot);
        List<Path> resDirs = new ArrayList<>();
        // The -S order here is app res, then res-gen, then the AARs in libraryOrder.
        if (Files.isDirectory(Paths.get(APP_RES))) resDirs.add(Paths.get(APP_RES));
        Path gen = target.resolve("aar/res-gen");
        deleteTree(gen);
        // values must exist before writePublicXml writes ids.xml and public.xml into it.
        Files.createDirectories(gen.resolve("values"));
        resDirs.add(gen);
        for (Path aar : aars) {
            Path res = aar.resolve("res");
            // A library without a res folder adds no -S entry, but its R.txt can still produce an
            // R class later.
            if (!Files.isDirectory(res)) continue;
            Path out = patchedRoot.resolve(aar.getFileName());
            patchRes(res, out);
            resDirs.add(out);
        }

        // 2. public.xml from the committed R classes
        writePublicXml(gen.resolve("values"), resDirs);

        // 3. aapt v1
        Path aaptOut = target.resolve("aapt");
        deleteTree(aaptOut);
        Files.createDirectories(aaptOut);
        Path ap = target.resolve("resources.ap_");
        // -m with -J puts the R sources under package folders in aaptOut. --output-text-symbols
        // writes R.txt to the same folder, which the code below reads.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", MANIFEST, "-I", FRAMEWORK));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        cmd.addAll(List.of("-F", ap.toString(), "-m", "-J", aaptOut.toString(), "--output-text-symbols", aaptOut.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's messages directly. A non-zero exit stops the build before any
        // file is swapped.
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("aapt failed (exit " + rc + "): " + String.join(" ", cmd));
            System.exit(1);
        }

        // 4. attr <-> anim type swap
        swapApk(ap);
        Path rTxt = aaptOut.resolve("R.txt");
        String r = Files.readString(rTxt);
        // R.txt is swapped on disk, so the file left behind and the lines read below both carry
        // the final ids.
        Files.writeString(rTxt, swapHex(r));

        // 5. library R classes
        Path rOut = target.resolve("generated-sources/r");
        // The app ids passed here come from the swapped R.txt re-read from disk, not from the
        // string r.
        writeLibraryRs(aars, Files.readAllLines(rTxt), committedPackages, rOut);
    }

    /** material first, then appcompat, then the rest by name: earlier -S folders win in aapt. */
    static int libraryOrder(Path a, Path b) {
        // Ranks: "material-..." gives 0, "appcompat-..." gives 1, anything else gives 2. Ties are
        // broken by full folder name, so "activity-1.2" sorts before "core-1.3".
        return Comparator.<Path>comparingInt(x -> {
            String n = x.getFileName().toString();
            return n.startsWith("material-") ? 0 : n.startsWith("appcompat-") ? 1 : 2;
        }).thenComparing(x -> x.getFileName().toString()).compare(a, b);
    }

    // ---------------------------------------------------------------- patching for aapt v1

    static final Pattern VERSION_QUALIFIER = Pattern.compile("^v(\\d+)$");
    /**
     * DOTALL lets a macro body span lines. The trailing \s* also removes the whitespace after the
     * macro, so patchValues leaves no blank gap behind.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);

    /**
     * Writes a copy of one library's res folder into out, leaving the source untouched.
     * Directories are sorted, so "values" is read before "values-*" qualifiers. When two folders
     * define the same macro name, the later folder's body replaces the earlier one.
     */
    static void patchRes(Path res, Path out) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            // Folders whose qualifiers ask for API 30 or higher are dropped entirely, not patched.
            dirs = s.filter(Files::isDirectory).filter(d -> !tooNew(d.getFileName().toString())).sorted().collect(Collectors.toList());
        }
        // macros (material) are inlined everywhere
        Map<String, String> macros = new HashMap<>();
        // All macros are collected before any file is written, so a reference can be inlined no
        // matter which values file defines it.
        for (Path d : dirs) {
            if (!d.getFileName().toString().startsWith("values")) continue;
            for (Path f : listFiles(d)) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path d : dirs) {
            String dn = d.getFileName().toString();
            Path od = out.resolve(dn);
            Files.createDirectories(od);
            for (Path f : listFiles(d)) {
                Path of = od.resolve(f.getFileName());
                // Images and other non-XML files are copied byte for byte.
                if (!f.toString().endsWith(".xml")) { Files.copy(f, of); continue; }
                String s = Files.readString(f);
                String t = dn.startsWith("values") ? patchValues(s) : patchXml(s);
                // Inlining runs after patchValues has removed the macro definitions, so only
                // references remain to be replaced.
                if (!macros.isEmpty() && t.contains("@macro/")) t = inlineMacros(t, macros);
                Files.writeString(of, t);
            }
        }
    }

    /**
     * Example: "values-v31" splits into "values" and "v31"; 31 >= 30 gives true.
     * "drawable-hdpi-v21" gives false. A folder with no vN part is never too new.
     */
    static boolean tooNew(String dirName) {
        for (String q : dirName.split("-")) {
            Matcher m = VERSION_QUALIFIER.matcher(q);
            if (m.matches() && Integer.parseInt(m.group(1)) >= 30) return true;
        }
        return false;
    }

    /**
     * quoteReplacement keeps $ and \ in macro bodies literal. A reference to an unknown macro is
     * written back unchanged.
     */
    static String inlineMacros(String s, Map<String, String> macros) {
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String v = macros.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String patchValues(String s) {
        // Macro definitions are removed here; their bodies were already captured in patchRes.
        s = MACRO.matcher(s).replaceAll("");
        // <id name="x"/> -> <item type="id" name="x"/>
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Also converts the open-and-close form with only whitespace inside, such as <id name="x">
        // </id>.
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // <dimen name="x">30%</dimen> -> fraction item
        s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>",
                "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
        // android:lStar (API 31) is unknown to the API-29 framework: a local attr instead
        s = s.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>");
        // re-declared android: attrs must not carry a format
        s = s.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        // Covers the attribute order where format comes before name.
        s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
        return s;
    }

    static String patchXml(String s) {
        // Every plain id reference becomes a declaring one (@+id), so aapt creates the id even if
        // no file declares it.
        s = s.replace("\"@id/", "\"@+id/");
        // attributes of API 30+ that the API-29 framework lacks
        s = s.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
        return s;
    }

    // ---------------------------------------------------------------- public.xml

    static final Pattern VALUE_DEF = Pattern.compile(
            "<(string|color|dimen|style|bool|integer|array|string-array|integer-array|plurals|attr|drawable|fraction)\\s[^>]*?name=\"([^\"]+)\"");
    /**
     * The attributes inside an <item> tag are captured as one string, so type and name can appear
     * in either order.
     */
    static final Pattern ITEM_TAG = Pattern.compile("<item\\s([^>]*)>");
    static final Pattern ATTR_NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern ATTR_TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");

    /** type -> (name with '.' as '_') -> resource name, for everything defined in the res folders. */
    static Map<String, Map<String, String>> defined(List<Path> resDirs) throws IOException {
        // ids is a TreeSet: duplicates collapse, and ids are added in name order after all folders
        // are scanned.
        Map<String, Map<String, String>> def = new HashMap<>();
        Set<String> ids = new TreeSet<>();
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.list(res)) {
                for (Path d : s.filter(Files::isDirectory).collect(Collectors.toList())) {
                    String dn = d.getFileName().toString();
                    // The type is the folder name up to the first dash: "drawable-hdpi" gives
                    // "drawable", "values-night" gives "values".
                    String type = dn.split("-")[0];
                    for (Path f : listFiles(d)) {
                        String fn = f.getFileName().toString();
                        boolean xml = fn.endsWith(".xml");
                        if (type.equals("values")) {
                            if (!xml) continue;
                            String t = Files.readString(f);
                            Matcher m = VALUE_DEF.matcher(t);
                            while (m.find()) {
                                // string-array and integer-array both count as type "array", the
                                // same type as a plain array.
                                String ty = m.group(1).endsWith("array") ? "array" : m.group(1);
                                add(def, ty, m.group(2));
                            }
                            // An <item> needs both a type and a name to count. An item of type id
                            // goes to the id set; any other type is filed under its own type.
                            m = ITEM_TAG.matcher(t);
                            while (m.find()) {
                                Matcher ty = ATTR_TYPE.matcher(m.group(1)), nm = ATTR_NAME.matcher(m.group(1));
                                if (ty.find() && nm.find()) {
                                    if (ty.group(1).equals("id")) ids.add(nm.group(1));
                                    else add(def, ty.group(1), nm.group(1));
                                }
                            }
                            // In values files only @+id references declare an id; plain @id
                            // references are ignored here.
                            m = ID_REF.matcher(t);
                            while (m.find()) if (m.group().startsWith("@+")) ids.add(m.group(1));
                        } else {
                            // The resource name is the file name up to its first dot, so
                            // "ic_x.9.png" gives "ic_x".
                            int dot = fn.indexOf('.');
                            add(def, type, dot < 0 ? fn : fn.substring(0, dot));
                            if (xml) {
                                Matcher m = ID_REF.matcher(Files.readString(f));
                                while (m.find()) ids.add(m.group(1));
                            }
                        }
                    }
                }
            }
        }
        // Each collected id is filed as type "id".
        for (String id : ids) add(def, "id", id);
        return def;
    }

    static void add(Map<String, Map<String, String>> def, String type, String name) {
        // The key uses Java field spelling: "Theme.App" is stored as "Theme_App" pointing to
        // "Theme.App". putIfAbsent keeps the first folder's spelling when two names map to the
        // same key.
        def.computeIfAbsent(type, k -> new HashMap<>()).putIfAbsent(name.replace('.', '_').replace(':', '_'), name);
    }

    /**
     * The outer class R is matched too, but writePublicXml ignores it; only nested classes such as
     * "anim" set the current type.
     */
    static final Pattern R_CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
    static final Pattern R_FIELD = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)\\s*;");

    /**
     * Pins only names that some folder defines. R fields without a matching resource are counted
     * as missing and reported, not pinned.
     */
    static void writePublicXml(Path valuesDir, List<Path> resDirs) throws IOException {
        Map<String, Map<String, String>> def = defined(resDirs);
        // type -> name -> id
        Map<String, Map<String, Integer>> pins = new TreeMap<>();
        List<String> missing = new ArrayList<>();
        for (String rFile : COMMITTED_R) {
            String type = null;
            for (String line : Files.readAllLines(Paths.get(rFile))) {
                Matcher c = R_CLASS.matcher(line);
                // Lines before the first nested class, and the outer R line itself, leave type
                // null, so their fields are skipped.
                if (c.find() && !c.group(1).equals("R")) { type = c.group(1); continue; }
                Matcher f = R_FIELD.matcher(line);
                if (type == null || !f.find()) continue;
                // Parsing as long lets an id above 0x7fffffff be cast to int without a
                // NumberFormatException.
                int id = (int) Long.parseLong(f.group(2).substring(2), 16);
                // The field name, such as "Theme_App", is looked up by its underscore key to
                // recover the resource name "Theme.App".
                String name = def.getOrDefault(type, Map.of()).get(f.group(1));
                if (name == null) { missing.add(type + "/" + f.group(1)); continue; }
                // Example: anim 0x7f010005 becomes (0x7f010005 & 0xff00ffff) | 0x00020000 =
                // 0x7f020005. The swap after aapt turns it back into 0x7f010005.
                if (type.equals("anim")) id = (id & 0xff00ffff) | (PINNED_ANIM_TYPE << 16);
                // When both R classes list the same resource, the id from the first file in
                // COMMITTED_R is kept.
                pins.computeIfAbsent(type, k -> new TreeMap<>()).putIfAbsent(name, id);
            }
        }
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        pins.forEach((type, m) -> m.forEach((name, id) -> {
            // Every pinned id is also declared in ids.xml, so each id in public.xml names an
            // existing resource.
            if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
        }));
        Files.writeString(valuesDir.resolve("ids.xml"), ids.append("</resources>\n"));
        Files.writeString(valuesDir.resolve("public.xml"), pub.append("</resources>\n"));
        // At most twelve missing names are printed, followed by "..." when there are more.
        if (!missing.isEmpty()) {
            System.out.println("[android-res] " + missing.size() + " ids of the committed R classes name no resource (not pinned): "
                    + String.join(" ", missing.subList(0, Math.min(12, missing.size()))) + (missing.size() > 12 ? " ..." : ""));
        }
    }

    // ---------------------------------------------------------------- type swap 0x01 <-> 0x02

    static int swapId(int v) {
        // Only app-package ids (high byte 0x7f) change. Framework ids such as 0x0101xxxx pass
        // through untouched.
        if ((v >>> 24) != 0x7f) return v;
        int t = (v >>> 16) & 0xff;
        // Example: 0x7f010003 becomes 0x7f020003, and 0x7f020003 becomes 0x7f010003. Entry index
        // and package byte are kept.
        if (t == 1) return (v & 0xff00ffff) | (2 << 16);
        if (t == 2) return (v & 0xff00ffff) | (1 << 16);
        return v;
    }

    static int swapType(int t) {
        // Any type other than 1 or 2 is returned as is.
        return t == 1 ? 2 : t == 2 ? 1 : t;
    }

    static String swapHex(String s) {
        // Only eight-digit 0x7f01xxxx/0x7f02xxxx literals match; \b rejects longer hex runs.
        // Example: "0x7f02000a" becomes "0x7f01000a".
        Matcher m = Pattern.compile("0x7f0([12])([0-9a-fA-F]{4})\\b").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, "0x7f0" + (m.group(1).equals("1") ? "2" : "1") + m.group(2));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Rewrites the archive entry by entry into a sibling .tmp file. The .tmp file then replaces
     * the original, so a failure part-way leaves the old archive in place.
     */
    static void swapApk(Path ap) throws IOException {
        Path tmp = ap.resolveSibling(ap.getFileName() + ".tmp");
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(ap)));
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
            ZipEntry e;
            // ZipInputStream does not know sizes of STORED entries up front; read method from ZipFile instead
            Map<String, Integer> methods = new HashMap<>();
            try (ZipFile zf = new ZipFile(ap.toFile())) {
                zf.stream().forEach(z -> methods.put(z.getName(), z.getMethod()));
            }
            while ((e = in.getNextEntry()) != null) {
                byte[] data = in.readAllBytes();
                String n = e.getName();
                // swapArsc changes the buffer in place and returns that same array. swapXml also
                // writes into data directly.
                if (n.equals("resources.arsc")) data = swapArsc(data);
                else if (n.endsWith(".xml") && isBinaryXml(data)) swapXml(data);
                ZipEntry o = new ZipEntry(n);
                // An entry missing from the ZipFile listing falls back to DEFLATED.
                int method = methods.getOrDefault(n, ZipEntry.DEFLATED);
                o.setMethod(method);
                // ZipOutputStream requires size, compressed size and CRC before a STORED entry is
                // written, so they are computed from the final bytes.
                if (method == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, ap, StandardCopyOption.REPLACE_EXISTING);
    }

    static boolean isBinaryXml(byte[] d) {
        // Checks for the binary XML chunk header: type 0x0003 and header size 0x0008,
        // little-endian. Plain-text XML fails this check and is left alone.
        return d.length >= 8 && d[0] == 0x03 && d[1] == 0x00 && d[2] == 0x08 && d[3] == 0x00;
    }

    static void swapValue(ByteBuffer b, int at) { // at = start of Res_value
        // Byte 3 of a Res_value is its dataType; the value itself is the int at offset 4.
        int dataType = b.get(at + 3) & 0xff;
        // Only the reference, attribute and dynamic reference/attribute types hold resource ids.
        // Colours, dimensions and strings are never touched.
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            b.putInt(at + 4, swapId(b.getInt(at + 4)));
        }
    }

    static void swapXml(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The document header gives the total size at offset 4 and its own header size at offset
        // 2, which is where the first chunk begins.
        int end = b.getInt(4);
        int pos = b.getShort(2) & 0xffff;
        while (pos < end) {
            // Each chunk begins with type, header size and total size. Advancing by size skips
            // chunk kinds that are not handled here.
            int type = b.getShort(pos) & 0xffff, hs = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0180) { // resource map
                // The resource map is an array of ints after the chunk header, one per attribute
                // name. Attr ids move from 0x7f01 to 0x7f02 here.
                for (int i = pos + hs; i < pos + size; i += 4) b.putInt(i, swapId(b.getInt(i)));
            } else if (type == 0x0102) { // start element
                int ext = pos + hs;
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff,
                        count = b.getShort(ext + 12) & 0xffff;
                // Each attribute record starts at attrStart plus i * attrSize within the
                // extension. Its typed value sits 12 bytes in, after the namespace, name and raw
                // value ints.
                for (int i = 0; i < count; i++) swapValue(b, ext + attrStart + i * attrSize + 12);
            } else if (type == 0x0104) { // cdata
                // The CDATA extension holds a string index (4 bytes) followed by a Res_value.
                swapValue(b, pos + hs + 4);
            }
            pos += size;
        }
    }

    static byte[] swapArsc(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Scanning starts after the table header and steps over top-level chunks, such as the
        // global string pool, by their size.
        int pos = b.getShort(2) & 0xffff, end = b.getInt(4);
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            // Only package chunks with id 0x7f are rewritten, so any other package in the table is
            // left as is.
            if (type == 0x0200 && b.getInt(pos + 8) == 0x7f) swapPackage(data, b, pos);
            pos += size;
        }
        return data;
    }

    /**
     * Moves chunks inside data itself; the ByteBuffer b wraps the same array, so changes made
     * through it are visible in the copy below.
     */
    static void swapPackage(byte[] data, ByteBuffer b, int pkg) {
        int hs = b.getShort(pkg + 2) & 0xffff, size = b.getInt(pkg + 4);
        // The type-strings offset is read after the header (8), the package id (4) and the
        // 256-byte package name.
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        // type names: swap string 0 and 1 (offset table right after the pool header)
        int poolHs = b.getShort(typeStrings + 2) & 0xffff;
        // Type id t is named by string t-1, so swapping the offsets of strings 0 and 1 swaps the
        // names "attr" and "anim" without moving any string bytes.
        int o0 = b.getInt(typeStrings + poolHs), o1 = b.getInt(typeStrings + poolHs + 4);
        b.putInt(typeStrings + poolHs, o1);
        b.putInt(typeStrings + poolHs + 4, o0);

        // chunks: string pools stay first, typeSpec/type chunks are re-sorted by their new id
        List<int[]> typeChunks = new ArrayList<>(); // {start, size, newId, seq}
        // firstType marks where the first typeSpec or type chunk begins. Chunks before it, such as
        // the string pools, never move.
        int pos = pkg + hs, end = pkg + size, firstType = -1;
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, chs = b.getShort(pos + 2) & 0xffff, csize = b.getInt(pos + 4);
            if (type == 0x0202 || type == 0x0201) {
                if (firstType < 0) firstType = pos;
                // The id byte at offset 8 is the same in typeSpec and type chunks.
                int id = swapType(b.get(pos + 8) & 0xff);
                b.put(pos + 8, (byte) id);
                // Only type chunks hold entries; typeSpec chunks carry just flags, so their id
                // byte is the only change.
                if (type == 0x0201) swapTypeChunk(b, pos, chs);
                typeChunks.add(new int[] {pos, csize, id, typeChunks.size()});
            } else if (firstType >= 0) {
                // Weight 0x10000 is above any type id, so such chunks sort behind every type chunk
                // and keep their mutual order.
                typeChunks.add(new int[] {pos, csize, 0x10000, typeChunks.size()}); // other chunks after types: keep at end
            }
            pos += csize;
        }
        // A package with no typeSpec or type chunks is left unmoved.
        if (firstType < 0) return;
        // Sorting is by new id, then by the original sequence. Example: ids [2,2,1,1,3] after the
        // swap come out as 1,1,2,2,3, and each typeSpec stays ahead of its type chunks.
        typeChunks.sort(Comparator.<int[]>comparingInt(c -> c[2]).thenComparingInt(c -> c[3]));
        // A snapshot of the moved region is required because writing chunks back in a new order
        // would overwrite ones not yet copied.
        byte[] copy = Arrays.copyOfRange(data, firstType, end);
        int w = firstType;
        for (int[] c : typeChunks) {
            System.arraycopy(copy, c[0] - firstType, data, w, c[1]);
            w += c[1];
        }
    }

    /**
     * Rewrites the id-bearing values of every entry in one type chunk; chunk is the chunk start
     * and hs its header size.
     */
    static void swapTypeChunk(ByteBuffer b, int chunk, int hs) {
        int flags = b.get(chunk + 9) & 0xff;
        // Any non-zero flags byte stops the build, because this walk reads offsets as one plain
        // int per entry.
        if (flags != 0) throw new IllegalStateException("unexpected ResTable_type flags " + flags);
        // entryCount is at offset 12 and entriesStart at offset 16, relative to the chunk start.
        int count = b.getInt(chunk + 12), entriesStart = chunk + b.getInt(chunk + 16);
        for (int i = 0; i < count; i++) {
            int off = b.getInt(chunk + hs + i * 4);
            // An offset of -1 marks a configuration without this entry.
            if (off == -1) continue;
            int e = entriesStart + off;
            int esize = b.getShort(e) & 0xffff, eflags = b.getShort(e + 2) & 0xffff;
            // A complex entry is a bag: its parent id, its attribute keys and each value may all
            // hold type-0x01/0x02 ids.
            if ((eflags & 0x0001) != 0) { // complex: bag
                b.putInt(e + 8, swapId(b.getInt(e + 8))); // parent
                int n = b.getInt(e + 12);
                for (int j = 0; j < n; j++) {
                    // Map items are 12 bytes each: a 4-byte attribute key followed by an 8-byte
                    // Res_value. They start right after the entry header of esize bytes.
                    int m = e + esize + j * 12;
                    b.putInt(m, swapId(b.getInt(m))); // key
                    swapValue(b, m + 4);
                }
            } else {
                // A simple entry has a single Res_value right after its header.
                swapValue(b, e + esize);
            }
        }
    }

    // ---------------------------------------------------------------- library R classes

    static void writeLibraryRs(List<Path> aars, List<String> appR, Set<String> skip, Path out) throws IOException {
        // Keys look like "anim fade_in"; the value is the rest of the app's R.txt line, which for
        // styleables is the whole "{ ... }" list.
        Map<String, String> app = new HashMap<>(); // "type name" -> value
        for (String l : appR) {
            // R.txt lines read "int anim fade_in 0x7f010000". The split limit of 4 keeps a
            // styleable's comma list together in p[3].
            String[] p = l.split(" ", 4);
            if (p.length == 4) app.put(p[1] + " " + p[2], p[3]);
        }
        // package -> type -> name -> java declaration
        Map<String, Map<String, Map<String, String>>> libs = new TreeMap<>();
        for (Path aar : aars) {
            Path rTxt = aar.resolve("R.txt"), manifest = aar.resolve("AndroidManifest.xml");
            if (!Files.exists(rTxt) || !Files.exists(manifest)) continue;
            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            // Libraries without a package attribute, or whose package has a committed R class, are
            // skipped.
            if (!pm.find() || skip.contains(pm.group(1))) continue;
            for (String l : Files.readAllLines(rTxt)) {
                String[] p = l.split(" ", 4);
                if (p.length != 4) continue;
                boolean array = p[0].equals("int[]");
                String v = app.get(p[1] + " " + p[2]);
                // A symbol the app's table lacks still gets a field, 0 or an empty array, so
                // library code referring to it compiles.
                if (v == null) v = array ? "{ }" : "0";
                String decl = "public static final " + p[0] + " " + p[2] + " = " + v + ";";
                libs.computeIfAbsent(pm.group(1), k -> new TreeMap<>())
                        .computeIfAbsent(p[1], k -> new TreeMap<>()).putIfAbsent(p[2], decl);
            }
        }
        Set<Path> written = new HashSet<>();
        for (var lib : libs.entrySet()) {
            // The outer R class and each nested type class get a private constructor.
            StringBuilder sb = new StringBuilder("package " + lib.getKey() + ";\n\n// generated by build/AndroidRes.java\npublic final class R {\n  private R() {}\n");
            for (var type : lib.getValue().entrySet()) {
                sb.append("  public static final class ").append(type.getKey()).append(" {\n    private ")
                        .append(type.getKey()).append("() {}\n");
                for (String d : type.getValue().values()) sb.append("    ").append(d).append('\n');
                sb.append("  }\n");
            }
            sb.append("}\n");
            Path f = out.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            written.add(f);
            // unchanged files keep their time stamp, so javac does not recompile everything each build
            if (!Files.exists(f) || !Files.readString(f).equals(sb.toString())) Files.writeString(f, sb);
        }
        // Any file under out not written in this run, such as the R of a removed library, is
        // deleted. Empty folders left behind are not removed.
        if (Files.isDirectory(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!written.contains(f)) Files.delete(f);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    static String packageOfJava(Path java) throws IOException {
        // MULTILINE anchors ^ at any line, so a package line after a header comment is still
        // found. A file without one stops the build.
        Matcher m = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE).matcher(Files.readString(java));
        if (!m.find()) throw new IllegalStateException("no package in " + java);
        return m.group(1);
    }

    static List<Path> listFiles(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) {
            // Sorted, so patching and scanning run in a stable name order.
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order deletes children before their parent folder, so each delete finds
            // an empty folder.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
