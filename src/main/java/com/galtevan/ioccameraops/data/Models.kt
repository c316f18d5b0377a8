/*
 * Holds fixed sample data: a list of cameras, a list of incidents tied to some of those cameras,
 * and per-district camera totals. The three lists are plain top-level values with no code linking
 * them, so they agree only because the same values are typed by hand in more than one place.
 * Incidents repeat a camera's id and location text, and the district totals restate counts taken
 * from the camera list. Any edit to one list needs matching edits in the others.
 */
package com.galtevan.ioccameraops.data

/**
 * Each entry passes, in order, an id, a location label, a district name, a network address, a
 * flag, a whole number from 0 to 345, a CameraStatus and two decimal values. Ids are unique across
 * the 28 entries. Statuses mix ONLINE, OFFLINE and WARNING: three entries are OFFLINE and three
 * are WARNING.
 */
val IOC_CAMERAS_STATIC = listOf(
    Camera("TTH 1.1", "Mai Chí Thọ - Võ Nguyên Giáp (Cát Lái cầu A)", "Quận 2", "10.0.1.138", false, 45, CameraStatus.ONLINE, 10.80498, 106.75271),
    Camera("TTH 1.2", "Mai Chí Thọ - Võ Nguyên Giáp (Cát Lái cầu B)", "Quận 2", "10.0.1.145", false, 45, CameraStatus.ONLINE, 10.80625, 106.75406),
    Camera("TTH 2.1", "Mai Chí Thọ - Lương Định Của 1", "Quận 2", "10.0.1.129", false, 60, CameraStatus.ONLINE, 10.79153, 106.75110),
    Camera("TTH 2.2", "Mai Chí Thọ - Lương Định Của 2", "Quận 2", "10.0.1.130", false, 180, CameraStatus.ONLINE, 10.79262, 106.75144),
    Camera("TTH 3.1", "Mai Chí Thọ - Đồng Văn Cống 1", "Quận 2", "10.0.1.156", false, 135, CameraStatus.ONLINE, 10.78788, 106.74960),
    Camera("TTH 3.2", "Mai Chí Thọ - Đồng Văn Cống 2", "Quận 2", "10.0.1.149", false, 225, CameraStatus.OFFLINE, 10.78768, 106.74994),
    Camera("TTH 4.1", "Mai Chí Thọ - Trần Não 1", "Quận 2", "10.0.1.137", false, 225, CameraStatus.ONLINE, 10.77579, 106.72761),
    Camera("TTH 4.2", "Mai Chí Thọ - Trần Não 2", "Quận 2", "10.0.1.157", false, 45, CameraStatus.WARNING, 10.77572, 106.72737),
    Camera("TTH 6.1", "Võ Văn Kiệt - Ký Con", "Quận 1", "10.0.1.124", false, 225, CameraStatus.ONLINE, 10.76547, 106.70014),
    Camera("TTH 7.1", "Võ Văn Kiệt - Cầu Ông Lãnh 1", "Quận 1", "10.0.1.136", false, 210, CameraStatus.ONLINE, 10.76379, 106.69765),
    Camera("TTH 8.2", "Võ Văn Kiệt - Trần Đình Xu 2", "Quận 1", "10.0.1.122", false, 60, CameraStatus.ONLINE, 10.75877, 106.69254),
    Camera("TTH 2a", "Hải Thượng Lãn Ông - Cầu Chà Và", "Quận 5", "10.0.1.164", true, 195, CameraStatus.ONLINE, 10.75058, 106.66003),
    Camera("TTH 10.2", "Võ Văn Kiệt - Cầu Chữ Y 2", "Quận 5", "10.0.1.120", true, 315, CameraStatus.ONLINE, 10.75143, 106.68410),
    Camera("TTH 13.1", "Võ Văn Kiệt - Nguyễn Tri Phương 1", "Quận 5", "10.0.1.159", false, 0, CameraStatus.OFFLINE, 10.75033, 106.66873),
    Camera("TTH 22.3", "Nút giao Mỹ Thủy 1", "Quận 2", "203.0.113.1", false, 0, CameraStatus.ONLINE, 10.76992, 106.77470),
    Camera("TTH 22.4", "Nút giao Mỹ Thủy 2", "Quận 2", "203.0.113.2", false, 270, CameraStatus.ONLINE, 10.77011, 106.77558),
    Camera("TTH 28.1", "Nút giao Bảy Hiền 1", "Quận Tân Bình", "203.0.113.3", false, 300, CameraStatus.ONLINE, 10.79283, 106.65359),
    Camera("TTH 28.4", "Trường Chinh - Tân Kỳ Tân Quý", "Quận Tân Bình", "203.0.113.4", false, 285, CameraStatus.ONLINE, 10.80377, 106.63591),
    Camera("TTH 32.1", "Nút giao Thủ Đức (Lê Văn Việt)", "Quận Thủ Đức", "203.0.113.5", true, 255, CameraStatus.ONLINE, 10.84907, 106.77428),
    Camera("TTH 33.1", "Võ Nguyên Giáp - Tây Hòa 1", "Quận 9", "203.0.113.6", true, 300, CameraStatus.WARNING, 10.82649, 106.76103),
    Camera("TTH 33.3", "Võ Nguyên Giáp - Thảo Điền", "Quận 2", "203.0.113.7", false, 270, CameraStatus.ONLINE, 10.80101, 106.73827),
    Camera("TTH 36.1", "Nguyễn Hữu Cảnh - Tôn Đức Thắng", "Quận 1", "203.0.113.8", true, 195, CameraStatus.ONLINE, 10.78263, 106.70623),
    Camera("TTH 38.1", "Cộng Hòa - Trường Chinh", "Quận Tân Bình", "203.0.113.9", false, 345, CameraStatus.ONLINE, 10.80706, 106.63495),
    Camera("TTH 44.1", "Phan Đăng Lưu - Phan Xích Long", "Quận Phú Nhuận", "203.0.113.10", false, 225, CameraStatus.ONLINE, 10.80203, 106.68323),
    Camera("TTH 49.4", "Cầu Sài Gòn 4 (Thủ Đức 1)", "Quận 2", "203.0.113.11", false, 90, CameraStatus.ONLINE, 10.79974, 106.73042),
    Camera("TTH 21.3", "Quốc lộ 1 - KCX Linh Trung 1", "Quận Thủ Đức", "203.0.113.12", false, 120, CameraStatus.OFFLINE, 10.87208, 106.76874),
    Camera("TTH 47.1", "QL 22 - Nguyễn Ảnh Thủ 1", "Quận 12", "203.0.113.13", false, 330, CameraStatus.ONLINE, 10.85513, 106.60738),
    Camera("TTH 5a", "Nguyễn Thị Minh Khai - Nguyễn Thiện Thuật", "Quận 3", "10.0.1.239", false, 225, CameraStatus.WARNING, 10.76649, 106.68248)
)

/**
 * Each incident pairs a running number from 1 to 5 with a kind string, a camera id, and that
 * camera's location label copied verbatim from IOC_CAMERAS_STATIC. The three OFFLINE cameras
 * appear here as "offline" with severity "high", while "warning" entries carry "med". The age text
 * is a fixed string, so it never changes as time passes.
 */
val IOC_INCIDENTS = listOf(
    Incident(1, "offline", "TTH 3.2", "Mai Chí Thọ - Đồng Văn Cống 2", "2 phút trước", "high"),
    Incident(2, "offline", "TTH 13.1", "Võ Văn Kiệt - Nguyễn Tri Phương 1", "12 phút trước", "high"),
    Incident(3, "warning", "TTH 4.2", "Mai Chí Thọ - Trần Não 2", "34 phút trước", "med"),
    Incident(4, "warning", "TTH 33.1", "Võ Nguyên Giáp - Tây Hòa 1", "1 giờ trước", "med"),
    Incident(5, "offline", "TTH 21.3", "Quốc lộ 1 - KCX Linh Trung 1", "3 giờ trước", "high")
)

/**
 * The totals match IOC_CAMERAS_STATIC district by district: for example, Quận 2 has 12 entries
 * there and Quận 5 has 3. The nine values add up to 28, the camera count. They are literals, not
 * computed, so adding or moving a camera means updating the matching total here.
 */
val IOC_DISTRICTS = listOf(
    District("Quận 1", 4), District("Quận 2", 12), District("Quận 3", 1),
    District("Quận 5", 3), District("Quận 9", 1), District("Quận 12", 1),
    District("Quận Tân Bình", 3), District("Quận Thủ Đức", 2), District("Quận Phú Nhuận", 1)
)
