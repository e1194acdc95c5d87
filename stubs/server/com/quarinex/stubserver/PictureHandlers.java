/*
 * Part of the server replacement (see StubServer): the pictures it hands out, at the paths no endpoint has. An
 * uploaded picture (img.shop.example/BUCKET/NAME, the download url of upload.do) is the bytes uploaded
 * ("app_modle1_pics"); a QR code it names (workchat.example/qr/...) is drawn from its address; any other picture on
 * the picture hosts the data names (img.*, pic.*: a path ending in .png, .jpg, .jpeg, .gif or .webp) or a picture of
 * the CMS picture hosts the code names (cmspic.*, by id: no extension) is placeholder art: one solid colour computed
 * from its address.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

final class PictureHandlers {

    static void register(StubServer server) {
        Store store = server.store;
        server.route("*", request -> {
            String path = request.path.substring(1);
            if (path.startsWith("img.shop.example/")) {
                String[] bucketAndName = path.substring("img.shop.example/".length()).split("/", 2);
                JsonObject uploaded = null;
                for (JsonObject pic : store.find("app_modle1_pics", "fileName", bucketAndName[bucketAndName.length - 1])) {
                    uploaded = pic.get("bucket").getAsString().equals(bucketAndName[0]) ? pic : uploaded;
                }
                if (uploaded != null) {
                    return Base64.getDecoder().decode(uploaded.get("bytes").getAsString());
                }
            }
            if (path.startsWith("workchat.example/qr/")) {
                return MediaHandlers.qrCode("https://" + path);
            }
            if (!path.toLowerCase().matches("(img|pic)\\.[^/]*/.*\\.(png|jpe?g|gif|webp)|cmspic\\.[^/]*/.+")) {
                return new StubServer.Reply(404, Store.result("404", "no such endpoint: " + request.path, null));
            }
            BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            int colour = 0x808080 | (path.hashCode() & 0x7F7F7F);
            for (int x = 0; x < 120; x++) {
                for (int y = 0; y < 120; y++) {
                    image.setRGB(x, y, colour);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        });
    }
}
