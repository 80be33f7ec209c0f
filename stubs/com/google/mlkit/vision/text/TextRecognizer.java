// Stands in for ML Kit's com.google.mlkit.vision.text.TextRecognizer (its models don't run on
// this host): process() writes the bitmap to a temporary PNG, runs Debian's Tesseract on it
// (`tesseract <png> stdout -l <languages> tsv`; packages tesseract-ocr, tesseract-ocr-eng,
// -chi-sim, -jpn, -kor) and returns the words it read, grouped into blocks and lines, as a Task.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TextRecognizer {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "tesseract");
        t.setDaemon(true);
        return t;
    });

    private final String languages;

    TextRecognizer(String languages) {
        this.languages = languages;
    }

    public Task<Text> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        // Recognition runs as an external tesseract process on a daemon thread from the cached
        // pool, not in-process as ML Kit's model does; any IOException or interrupt fails the
        // returned Task.
        return Tasks.call(EXECUTOR, () -> recognize(bitmap));
    }

    private Text recognize(Bitmap bitmap) throws IOException, InterruptedException {
        File png = File.createTempFile("ocr", ".png");
        try {
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process p = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", languages, "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv;
            try (InputStream in = p.getInputStream()) {
                tsv = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            int code = p.waitFor();
            if (code != 0) throw new IOException("tesseract exited with " + code);
            return parseTsv(tsv);
        } finally {
            png.delete();
        }
    }

    /** Columns: level page block par line word left top width height conf text; words are level 5. */
    private static Text parseTsv(String tsv) {
        Map<String, List<String[]>> lines = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t", -1);
            if (c.length < 12 || !c[0].equals("5") || c[11].trim().isEmpty()) continue;
            lines.computeIfAbsent(c[2] + "/" + c[3] + "/" + c[4], k -> new ArrayList<>()).add(c);
        }
        Map<String, List<List<String[]>>> blocks = new LinkedHashMap<>();
        for (Map.Entry<String, List<String[]>> e : lines.entrySet()) {
            blocks.computeIfAbsent(e.getKey().split("/")[0], k -> new ArrayList<>()).add(e.getValue());
        }
        List<Text.TextBlock> result = new ArrayList<>();
        List<String> blockTexts = new ArrayList<>();
        for (List<List<String[]>> blockLines : blocks.values()) {
            Rect box = null;
            List<Text.Line> outLines = new ArrayList<>();
            List<String> lineTexts = new ArrayList<>();
            for (List<String[]> words : blockLines) {
                StringBuilder sb = new StringBuilder();
                float conf = 0f;
                for (String[] w : words) {
                    if (sb.length() > 0) sb.append(' ');
                    sb.append(w[11].trim());
                    conf += Float.parseFloat(w[10]) / 100f;
                    int l = Integer.parseInt(w[6]), t = Integer.parseInt(w[7]);
                    Rect r = new Rect(l, t, l + Integer.parseInt(w[8]), t + Integer.parseInt(w[9]));
                    if (box == null) box = r; else box.union(r);
                }
                // Line confidence here is the mean of Tesseract's 0..100 word scores scaled to
                // 0..1 and floored at 0, e.g. words at 90 and 70 give 0.8.
                outLines.add(new Text.Line(Math.max(0f, conf / words.size())));
                lineTexts.add(sb.toString());
            }
            String text = String.join("\n", lineTexts);
            result.add(new Text.TextBlock(text, box, outLines));
            blockTexts.add(text);
        }
        return new Text(String.join("\n", blockTexts), result);
    }
}
