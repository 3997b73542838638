/*
 * Finds classes whose names lie under a given package, first by listing the entries of the
 * installed app's dex file and, when that throws a NullPointerException, by walking class folders
 * on the context class loader's resource roots and turning file paths into dotted names.
 * getClassesPaquete is the entry point: it takes names from getAllClasses, which gets the dex path
 * from getSourcePath and uses populateFiles for the folder walk, then loads each class. getFields
 * stands apart and gathers declared fields of a type, optionally up its superclass chain.
 */
package sv.com.bitworks.generales.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class ReflectionUtils {

    public static final String TAG = "BwReflectionUtils";

    /**
     * Loads and initializes every class of the package and its subpackages, so their static
     * initializers run. The first class that fails to load ends the loop, and the classes loaded
     * before it are still returned.
     */
    public static List<Class> getClassesPaquete(Context context, String paquete) {
        List<Class> domainClasses = new ArrayList<Class>();
        try {
            for (String className : getAllClasses(context, paquete)) {
                // Passing true initializes the class, and the context's class loader resolves the
                // name rather than this class's own loader.
                domainClasses.add(Class.forName(className, true, context.getClassLoader()));
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return domainClasses;
    }

    /**
     * Names keep the order of the dex entries or folder listing; a NameNotFoundException from
     * getSourcePath is thrown before the try, so it goes straight to the caller.
     */
    private static List<String> getAllClasses(Context context, String paquete) throws PackageManager.NameNotFoundException, IOException {
        String path = getSourcePath(context);

        List<String> classes = new ArrayList<String>();

        DexFile dex = null;

        try {
            // The dex is opened from the installed package's source path, so only classes of this
            // app are listed.
            dex = new DexFile(path);
            Enumeration<String> classNames = dex.entries();

           while (classNames.hasMoreElements()){
                String className = classNames.nextElement();
                // The package and its subpackages: "a.b" matches "a.b.X", not "a.bc.X".
                if (className.startsWith(paquete + ".")) {
                    classes.add(className);
                }
            }
        } catch (NullPointerException e) {
            // Fallback when no dex file is available: scan class directories on the classpath
            Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources("");
            // Each root returned for the empty resource name is scanned only when its path
            // contains "bin" or "classes".
            while(urls.hasMoreElements()) {
                // A fresh list per root means each root's names are filtered and merged before the
                // next root is read.
                List<String> tmp = new ArrayList<String>();
                String fileName = urls.nextElement().getFile();
                if (fileName.contains("bin") || fileName.contains("classes")){

                    File dirPaquete = new File(fileName);
                    File[] subdir = dirPaquete.listFiles();
                    // A jar, or a path that is not a folder, lists nothing.
                    if (subdir != null) {
                        for (File paquetePath : subdir) {
                            // Children start with an empty prefix so the root folder's own name
                            // stays out of the class name: root/a/b/X.class gives "a.b.X".
                            populateFiles(paquetePath, tmp, "");
                        }
                    }

                    for(String className: tmp) {
                        // The class loader can list the same folder twice; each class is kept once.
                        if (className.startsWith(paquete + ".") && !classes.contains(className)) {
                            classes.add(className);
                        }
                    }
                }
            }
        } finally {
            // Closing in finally releases the dex whether the scan ends normally or throws.
            if (dex != null) {
                dex.close();
            }
        }
        return classes;
    }


    /**
     * Recursive walk where packageString is the dotted path of the folders above file, below the
     * scan root; files without the ".class" suffix are added under their full file name, so
     * "R.txt" in folder a becomes "a.R.txt".
     */
    private static void populateFiles(File file, List<String> list, String packageString) {
        if (file.isDirectory()) {
            File[] subdir = file.listFiles();
            for (File paquetePath : subdir) {
                if( "".equals(packageString) ) {
                    populateFiles(paquetePath, list, file.getName());
                } else {
                    populateFiles(paquetePath, list, packageString + "." + file.getName());
                }
            }
        } else {
            String className = file.getName();
            if (className.endsWith(".class")) {
                // Removes the six characters of ".class".
                className = className.substring(0, className.length()-6);
            }
            if( "".equals(packageString)) {
                list.add(className);
            } else {
                list.add(packageString + "." + className);
            }
        }
    }

    private static String getSourcePath(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), 0)
                .sourceDir;
    }

    /**
     * Appends to the list passed in and returns that same list, with a type's own fields before
     * its superclass's; the recursion always passes true, so once started it climbs until
     * getSuperclass gives null.
     */
    public static List<Field> getFields(List<Field> fields, Class<?> type, boolean incluirSuperClass) {
        Collections.addAll(fields, type.getDeclaredFields());

        if (type.getSuperclass() != null && incluirSuperClass) {
            getFields(fields, type.getSuperclass(), true);
        }

        return fields;
    }
}
