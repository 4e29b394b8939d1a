import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;

import ool.web.template.CompilationContext;
import ool.web.template.exception.CouldNotResolveSourceException;
import ool.web.template.exception.ErrorInformation;
import ool.web.template.exception.TemplateCompilerException;
import ool.web.template.impl.Preprocessor;
import ool.web.template.source.Source;
import ool.web.template.source.SourceResolver;

/**
 * The README's example: it does what a web framework does with the compiler. It resolves templates
 * in a folder, compiles one by name, and prints the generated code and the layout name, or the error
 * with the lines around it.
 *
 * <pre>java -cp "target/classes:$(cat target/classpath.txt)" example/CompileTemplate.java FOLDER NAME</pre>
 */
public class CompileTemplate {

    /**
     * Resolves a template name to the file of that name in one folder.
     */
    static class FolderResolver implements SourceResolver {
        private final File folder;

        FolderResolver(File folder) {
            this.folder = folder;
        }

        /**
         * Both resolve methods go through here, so a missing path and a directory fail alike with
         * CouldNotResolveSourceException.
         */
        private File file(String name) throws CouldNotResolveSourceException {
            File file = new File(folder, name);
            if (!file.isFile()) {
                throw new CouldNotResolveSourceException(name);
            }
            return file;
        }

        @Override
        public Source resolveSource(String name) throws CouldNotResolveSourceException {
            File file = file(name);
            try {
                // The file's modification time becomes the Source timestamp. A read failure is
                // reported as an unresolved name, with the IOException kept as the cause.
                return new Source(Files.readString(file.toPath()), this, file, file.lastModified());
            } catch (IOException e) {
                throw new CouldNotResolveSourceException(name, e);
            }
        }

        @Override
        public URL resolvePathToTemplate(String name) throws CouldNotResolveSourceException {
            try {
                return file(name).toURI().toURL();
            } catch (MalformedURLException e) {
                throw new CouldNotResolveSourceException(name, e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        SourceResolver resolver = new FolderResolver(new File(args[0]));
        Preprocessor preprocessor = new Preprocessor();
        // Resolution runs before the try, so an unknown NAME escapes main as an exception instead
        // of printing surrounding lines.
        CompilationContext context = new CompilationContext(preprocessor, resolver.resolveSource(args[1]), args[1]);
        try {
            preprocessor.produceCode(context);
        } catch (TemplateCompilerException e) {
            System.out.println(e.getMessage());
            ErrorInformation error = e.getErrorInformation();
            if (error != null) {
                int line = error.getSurroundingStart();
                for (String text : error.getSurrounding()) {
                    // The line number is padded to four columns, giving for example ">  10 |
                    // </o:each>".
                    System.out.printf("%s%4d | %s%n", line == error.getLineNumber() ? ">" : " ", line++, text);
                }
            }
            System.exit(1);
        }
        System.out.print(preprocessor.getResult());
        // The layout name stays null unless the template has a layout directive.
        if (context.getLayoutName() != null) {
            System.out.println("layout: " + context.getLayoutName());
        }
    }
}
