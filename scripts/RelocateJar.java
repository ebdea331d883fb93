import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Rewrites class references in a jar from one package prefix to another
 * (`java -cp <asm jars> RelocateJar.java in.jar out.jar from.pkg to.pkg`).
 * Turns the kotlin-android-extensions compiler plugin, built against kotlin-compiler-embeddable
 * (org.jetbrains.kotlin.com.intellij.*), into one that loads in kotlin-maven-plugin (com.intellij.*).
 */
public class RelocateJar {
    public static void main(String[] args) throws Exception {
        if (args.length != 4) throw new IllegalArgumentException("in.jar out.jar from.pkg to.pkg");
        // The trailing slash limits matches to whole package segments, so "com.intellij" becomes
        // "com/intellij/" and never matches "com/intellijx/Foo".
        final String from = args[2].replace('.', '/') + "/";
        final String to = args[3].replace('.', '/') + "/";
        Remapper remapper = new Remapper(Opcodes.ASM9) {
            @Override
            public String map(String internalName) {
                // With from "org/jetbrains/kotlin/com/intellij/" and to "com/intellij/",
                // "org/jetbrains/kotlin/com/intellij/psi/PsiElement" maps to
                // "com/intellij/psi/PsiElement".
                return internalName.startsWith(from) ? to + internalName.substring(from.length()) : internalName;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Every entry is read in full, so directories and resources are copied unchanged.
                byte[] bytes = in.readAllBytes();
                if (!e.isDirectory() && e.getName().endsWith(".class")) {
                    // Flags 0 keep frames and max stack as read instead of recomputing them, so
                    // referenced classes never need loading.
                    ClassWriter cw = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(cw, remapper), 0);
                    bytes = cw.toByteArray();
                }
                // This is a fresh entry with only the name, so size and CRC come from the
                // rewritten bytes.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }
}
