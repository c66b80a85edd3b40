{"data":[
{"cat_id":"1","cat_thumb":"shapes.png","stickers":[{"sticker_id":"11","sticker_thumb":"heart.png"},{"sticker_id":"12","sticker_thumb":"star.png"}]},
{"cat_id":"2","cat_thumb":"words.png","stickers":[{"sticker_id":"21","sticker_thumb":"wow.png"},{"sticker_id":"22","sticker_thumb":"love.png"}]}
]}
