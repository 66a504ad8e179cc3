/*
 * Resource step of the build, run by Maven as "java tools/Aapt.java <framework-res.apk>".
 *
 * Debian's aapt (v1) insists that type 1 of a package is attr, while the library's committed
 * com/beltatix/core/R.java has anim at type 1 and attr at type 2 (src/main/res/values/public.xml
 * pins those ids). So aapt runs on a copy of res/ whose public.xml has the two type ids swapped,
 * and the swap is then undone in the generated R.java and in the package's resources.arsc (the
 * type string order and the ids of the typeSpec and type chunks), leaving every id as public.xml
 * gives it.
 *
 * Out: target/generated-sources/aapt (R.java) and target/resources.ap_ (the resource package that
 * Robolectric loads through src/test/resources/com/android/tools/test_config.properties).
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.CRC32;

public class Aapt {

	public static void main(String[] args) throws Exception {
		Path res = Paths.get("target/aapt-res");
		Path gen = Paths.get("target/generated-sources/aapt");
		copyTree(Paths.get("src/main/res"), res);
		Path pub = res.resolve("values/public.xml");
		Files.writeString(pub, swap(Files.readString(pub), "\"0x7f"));
		Files.createDirectories(gen);

		Process p = new ProcessBuilder("aapt", "package", "-f", "-m",
				"-M", "src/main/AndroidManifest.xml", "-S", res.toString(), "-A", "src/main/assets",
				"-I", args[0], "-J", gen.toString(), "-F", "target/resources.ap_").inheritIO().start();
		if (p.waitFor() != 0)
			throw new IOException("aapt failed");

		try (Stream<Path> files = Files.walk(gen)) {
			for (Path r : (Iterable<Path>) files.filter(f -> f.toString().endsWith("R.java"))::iterator)
				Files.writeString(r, swap(Files.readString(r), "0x7f"));
		}
		swapInPackage(new File("target/resources.ap_"));
	}

	/** Swaps ids of type 01 and 02 that follow the given prefix. */
	private static String swap(String s, String prefix) {
		return s.replace(prefix + "01", "@@").replace(prefix + "02", prefix + "01").replace("@@", prefix + "02");
	}

	private static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path t = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f))
					Files.createDirectories(t);
				else
					Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Patches the stored resources.arsc inside the package in place and fixes its CRC. */
	private static void swapInPackage(File apk) throws IOException {
		try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
			byte[] all = new byte[(int) f.length()];
			f.readFully(all);
			ByteBuffer b = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
			int eocd = all.length - 22;
			while (b.getInt(eocd) != 0x06054b50)
				eocd--;
			int cd = b.getInt(eocd + 16);
			for (int n = b.getShort(eocd + 10); n > 0; n--) {
				int nameLen = b.getShort(cd + 28), extraLen = b.getShort(cd + 30), commentLen = b.getShort(cd + 32);
				String name = new String(all, cd + 46, nameLen);
				if (name.equals("resources.arsc")) {
					if (b.getShort(cd + 10) != 0)
						throw new IOException("resources.arsc is compressed");
					int local = b.getInt(cd + 42);
					int data = local + 30 + b.getShort(local + 26) + b.getShort(local + 28);
					int size = b.getInt(cd + 24);
					swapInTable(b, data);
					CRC32 crc = new CRC32();
					crc.update(all, data, size);
					b.putInt(local + 14, (int) crc.getValue());
					b.putInt(cd + 16, (int) crc.getValue());
					f.seek(0);
					f.write(all);
					return;
				}
				cd += 46 + nameLen + extraLen + commentLen;
			}
			throw new IOException("no resources.arsc in " + apk);
		}
	}

	private static void swapInTable(ByteBuffer b, int table) {
		int end = table + b.getInt(table + 4);
		for (int c = table + b.getShort(table + 2); c < end; c += b.getInt(c + 4)) {
			if (b.getShort(c) != 0x0200)
				continue;
			int typeStrings = c + b.getInt(c + 268);
			int offsets = typeStrings + b.getShort(typeStrings + 2);
			int first = b.getInt(offsets);
			b.putInt(offsets, b.getInt(offsets + 4));
			b.putInt(offsets + 4, first);
			int pkgEnd = c + b.getInt(c + 4);
			for (int t = c + b.getShort(c + 2); t < pkgEnd; t += b.getInt(t + 4)) {
				short type = b.getShort(t);
				if ((type == 0x0201 || type == 0x0202) && (b.get(t + 8) == 1 || b.get(t + 8) == 2))
					b.put(t + 8, (byte) (3 - b.get(t + 8)));
			}
		}
	}
}
