package GUILayer;

import BusinessLayer.ConnectWeb;
import BusinessLayer.Paths;
import BusinessLayer.Registry;

import com.sun.jna.Platform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Right panel "Package Info": the installed AKiS package, the latest version on the vendor site and
 * whether an update exists. On Windows it also lists the registered cards, reader drivers and
 * service providers read from the registry.
 */
public class PanelAkiaInfo extends JPanel {

    private static final Color BACKGROUND = new Color(192, 199, 212);

    private JLabel Text_installed = valueLabel();
    private JLabel Text_latest = valueLabel();
    private JLabel Text_state = valueLabel();
    private JPanel Panel_tables = new JPanel();

    public PanelAkiaInfo() {
        setBackground(BACKGROUND);
        setLayout(new BorderLayout());

        JPanel top = new JPanel(new GridLayout(0, 1));
        top.setBackground(BACKGROUND);
        top.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        top.add(new JLabel(CommonGUIParameters.languages.getString("InstalledPackage")));
        top.add(Text_installed);
        top.add(new JLabel(CommonGUIParameters.languages.getString("LatestPackage")));
        top.add(Text_latest);
        top.add(Text_state);
        add(top, BorderLayout.NORTH);

        // Registry tables, filled by run() on Windows only.
        Panel_tables.setLayout(new BoxLayout(Panel_tables, BoxLayout.Y_AXIS));
        Panel_tables.setBackground(BACKGROUND);
        if (Platform.isWindows()) {
            add(new JScrollPane(Panel_tables), BorderLayout.CENTER);
        }
    }

    private static JLabel valueLabel() {
        JLabel label = new JLabel(" - ");
        label.setFont(new Font("Tahoma", Font.BOLD, 12));
        label.setForeground(new Color(37, 68, 159));
        return label;
    }

    /**
     * Fills the panel. The installed version is shown at once; the site and the registry are read
     * on a background thread so the user interface does not wait for them.
     */
    public void run() {
        Text_installed.setText(dashIfEmpty(installedVersion()));
        Thread thread = new Thread(new Runnable() {

            public void run() {
                final String latest = ConnectWeb.getAkisUpdatefromXml();
                final List<JTable> tables = new ArrayList<JTable>();
                if (Platform.isWindows()) {
                    tables.add(Registry.getSmartCardList());
                    tables.add(Registry.getDriversList());
                    tables.add(Registry.getProvidersList());
                }
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        showResult(latest, tables);
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void showResult(String latest, List<JTable> tables) {
        Text_latest.setText(dashIfEmpty(latest));
        String state;
        if (latest == null) {
            state = "NoInternet";
        } else if (isNewer(latest, installedVersion())) {
            state = "UpdateAvailable";
        } else {
            state = "UpToDate";
        }
        Text_state.setText(CommonGUIParameters.languages.getString(state));
        for (JTable table : tables) {
            Panel_tables.add(table.getTableHeader());
            Panel_tables.add(table);
        }
        revalidate();
        repaint();
    }

    /**
     * True when the vendor site offers a newer package than the installed one; false when the site
     * cannot be reached or the versions are equal.
     */
    public static boolean isThereNewUpdate() {
        return isNewer(ConnectWeb.getAkisUpdatefromXml(), installedVersion());
    }

    /**
     * Windows: the registry text "AKiS Yönetici (x.y)". Elsewhere: the trimmed first line of the
     * version file, or "" when it cannot be read.
     */
    private static String installedVersion() {
        if (Platform.isWindows()) {
            return Registry.AKiSPackageVersion;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(Paths.pathsMap.get(Paths.pathClass.akis_linux_version)));
            String version = in.readLine();
            in.close();
            return version == null ? "" : version.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compares the numbers in both texts in order ("AKiS Yönetici (2.7)" gives 2, 7; "1.4.2" gives
     * 1, 4, 2), as far as the shorter list goes: the site's Linux form "1.4" has only two numbers.
     * True only at the first differing number if the site's is larger.
     */
    private static boolean isNewer(String latest, String installed) {
        if (latest == null) {
            return false;
        }
        List<Integer> site = numbers(latest);
        List<Integer> local = numbers(installed);
        for (int i = 0; i < Math.min(site.size(), local.size()); i++) {
            if (!site.get(i).equals(local.get(i))) {
                return site.get(i) > local.get(i);
            }
        }
        return false;
    }

    private static List<Integer> numbers(String text) {
        List<Integer> list = new ArrayList<Integer>();
        Matcher m = Pattern.compile("\\d+").matcher(text);
        while (m.find()) {
            list.add(Integer.valueOf(m.group()));
        }
        return list;
    }

    private static String dashIfEmpty(String text) {
        return (text == null || text.isEmpty()) ? " - " : text;
    }
}
