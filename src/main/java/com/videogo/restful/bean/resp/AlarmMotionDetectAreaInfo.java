/*
 * Keeps a motion detection grid as a row-major boolean array, converts it to data in a
 * per-character or bit-packed hex format chosen by isCellPerChar, and converts data back. Callers
 * mark cells with setSelected, then call encodeAreaToData before getData. decodeDataToArea
 * rebuilds every cell from data with the same model, so both directions must use the same model
 * for the layout to round-trip.
 */
package com.videogo.restful.bean.resp;

import com.videogo.device.DeviceModel;

import java.io.Serializable;

/**
 * 移动侦测区域: width x height 个格子, 按行存放的选中状态, 以及发给设备的编码数据 data.
 * NVR 类设备 (DVR, X4, X5) 每个格子一个字符 '0'/'1'; 其他设备每行按位打包 (高位在前, 补齐到字节)
 * 后写成十六进制.
 */
public class AlarmMotionDetectAreaInfo implements Serializable {
    private int width;
    private int height;
    private String data;
    /**
     * Row-major, length width × height; cell (row, column) is at row × width + column.
     */
    private boolean[] cells;

    public AlarmMotionDetectAreaInfo(int width, int height) {
        this.width = width;
        this.height = height;
        this.cells = new boolean[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getData() {
        return data;
    }

    public boolean isSelected(int row, int column) {
        // Only the array bounds are checked, so a column at or past width silently reads the next
        // row.
        return cells[row * width + column];
    }

    public void setSelected(int row, int column, boolean selected) {
        cells[row * width + column] = selected;
    }

    /**
     * Returns the live array; changes made to it change the grid.
     */
    public boolean[] getCells() {
        return cells;
    }

    public boolean isNoAreaSelect() {
        return !isPartAreaSelect();
    }

    /** 至少选中一个格子 */
    public boolean isPartAreaSelect() {
        for (boolean cell : cells) {
            if (cell) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCellPerChar(DeviceModel model) {
        // A null model throws NullPointerException at name().
        return model == DeviceModel.DVR || model.name().startsWith("X4") || model.name().startsWith("X5");
    }

    /** 把选中的格子按设备型号的格式写入 data */
    public void encodeAreaToData(DeviceModel model) {
        // Replaces data completely on each call; nothing from an earlier encoding is kept.
        StringBuilder sb = new StringBuilder();
        if (isCellPerChar(model)) {
            for (boolean cell : cells) {
                sb.append(cell ? '1' : '0');
            }
        } else {
            for (int row = 0; row < height; row++) {
                for (int byteStart = 0; byteStart < width; byteStart += 8) {
                    int b = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int column = byteStart + bit;
                        if (column < width && isSelected(row, column)) {
                            // Bits run from high to low within each byte. With width 10 and only
                            // columns 0 and 9 selected, the first byte is 0x80 and the second is
                            // 0x40, so the row is "8040".
                            b |= 0x80 >> bit;
                        }
                    }
                    // Always two uppercase hex digits, so each row takes exactly 2 × ceil(width /
                    // 8) characters.
                    sb.append(String.format("%02X", b));
                }
            }
        }
        data = sb.toString();
    }

    /** encodeAreaToData 的反向: 从服务器读到的 data 得出选中的格子 */
    public void decodeDataToArea(DeviceModel model) {
        // All cells are cleared first, so null data leaves nothing selected.
        cells = new boolean[width * height];
        if (data == null) {
            return;
        }
        if (isCellPerChar(model)) {
            // Shorter data leaves the remaining cells unselected; extra characters are ignored.
            for (int i = 0; i < cells.length && i < data.length(); i++) {
                cells[i] = data.charAt(i) == '1';
            }
        } else {
            // Rounds up to whole bytes: width 10 gives 2 bytes, which is 4 hex characters per row.
            int bytesPerRow = (width + 7) / 8;
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    // For width 10, row 1, column 9: (1 × 2 + 9 / 8) × 2 = 6, so the byte is read
                    // from characters 6 and 7.
                    int index = (row * bytesPerRow + column / 8) * 2;
                    // Cells whose byte lies past the end of data stay unselected instead of
                    // throwing, but a non-hex pair makes parseInt throw NumberFormatException.
                    if (index + 2 <= data.length()) {
                        int b = Integer.parseInt(data.substring(index, index + 2), 16);
                        cells[row * width + column] = (b & (0x80 >> (column % 8))) != 0;
                    }
                }
            }
        }
    }
}
